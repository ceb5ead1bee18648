// Stand-in for Bukkit's plug-in description: the top-level "key: value" lines of a plugin.yml; not Bukkit's own code.
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, String> values = new HashMap<>();

	/**
	 * A missing name, main or version gives null here; Bukkit's class throws
	 * InvalidDescriptionException instead.
	 */
	public PluginDescriptionFile(InputStream stream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			int colon = line.indexOf(':');
			if (colon > 0 && !Character.isWhitespace(line.charAt(0))) {
				values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
	}

	public String getName() {
		return values.get("name");
	}

	public String getMain() {
		return values.get("main");
	}

	public String getVersion() {
		return values.get("version");
	}
}
