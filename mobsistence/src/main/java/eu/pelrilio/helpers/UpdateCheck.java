package eu.pelrilio.helpers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Runs the update check for one project id, off the main thread since it does network I/O.
 * Any failure, including an unexpected response shape, is logged once and never retried in this
 * run.
 */
final class UpdateCheck implements Runnable {
	final int projectID;
	final Plugin plugin;

	UpdateCheck(int projectID, Plugin plugin) {
		this.projectID = projectID;
		this.plugin = plugin;
	}

	@Override
	public void run() {
		try {
			// The system property eu.pelrilio.update.address points the check at another server.
			try (InputStream stream = new URL(System.getProperty("eu.pelrilio.update.address", "https://api.curseforge.com/servermods/files?projectIds=") + this.projectID).openStream()) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
				// Only the first line of the response is parsed, so the whole JSON array must
				// arrive on one line.
				JSONArray array = (JSONArray) JSONValue.parse(reader.readLine());
				if (array.size() > 0) {
					// The last entry is the most recently uploaded file
					JSONObject latest = (JSONObject) array.get(array.size() - 1);
					if (latest == null) {
						return;
					}
					String name = (String) latest.get("name");
					if ((name == null) || (name.isEmpty())) {
						return;
					}
					// Numbers are compared by value and the rest as text with case ignored. A notice
					// is logged only when the remote name sorts after this plugin's version string.
					if (PadNumbers(name).compareToIgnoreCase(PadNumbers(this.plugin.getDescription().getVersion())) > 0){
						DebugHelper.log(this.plugin, "Version " + name + " is available!");
					}
				}
			}
		} catch (Exception ex) {
			DebugHelper.error(this.plugin, "Couldn't contact BukkitDev to check versions.  Will try again next time the plugin starts");
		}
	}

	/** Pads each run of digits with zeros to ten places, so that 1.10 sorts after 1.9 as text. */
	private static String PadNumbers(String version) {
		return Pattern.compile("\\d+").matcher(version).replaceAll(m -> "0".repeat(Math.max(0, 10 - m.group().length())) + m.group());
	}
}
