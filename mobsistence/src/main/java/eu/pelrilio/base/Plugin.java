package eu.pelrilio.base;

import eu.pelrilio.helpers.Helper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;
import org.w3c.dom.Element;

/**
 * A plug-in with a project id on the update server and its settings in XML files in its data
 * folder.
 */
public abstract class Plugin extends JavaPlugin {
	protected int PluginID;

	/**
	 * Runs off the main thread, so the start doesn't wait for the update server.
	 */
	protected void CheckForUpdates() {
		Helper.CheckForUpdates(PluginID, this);
	}

	/**
	 * The data folder, created if missing. If it can't be created, the returned folder isn't a
	 * directory.
	 */
	protected File TryFindOrCreateDataFolder() {
		File dataFolder = getDataFolder();
		dataFolder.mkdirs();
		return dataFolder;
	}

	/**
	 * The root element of config.xml, which is first written from the default in the jar when
	 * missing. Null, with the error logged, when it can't be written or read.
	 */
	public Element TryFindOrCreateConfigFile() {
		File configFile = FindDataFolderFile("config");
		try {
			if (!configFile.exists()) {
				try (InputStream defaultConfig = getResource("config.xml")) {
					Files.copy(defaultConfig, configFile.toPath());
				}
			}
			return Helper.Root(configFile);
		} catch (Exception e) {
			Helper.LogError("Couldn't read " + configFile + ": " + e);
			return null;
		}
	}

	public File FindDataFolderFile(String name) {
		return new File(getDataFolder(), name + ".xml");
	}
}
