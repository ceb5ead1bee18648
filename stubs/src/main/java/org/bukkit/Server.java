// Stand-in for a Bukkit server: its folder, worlds, logger and plug-in manager; not Bukkit's own code.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

public class Server {
	private final File folder;
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);

	/** Makes a server in the folder and makes it the one that Bukkit's static methods use. */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name.toLowerCase(), world);
		return world;
	}

	/** Names are matched ignoring case. */
	public World getWorld(String name) {
		return worlds.get(name.toLowerCase());
	}

	public boolean unloadWorld(World world, boolean save) {
		return worlds.remove(world.getName().toLowerCase()) != null;
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public File getPluginsFolder() {
		return new File(folder, "plugins");
	}
}
