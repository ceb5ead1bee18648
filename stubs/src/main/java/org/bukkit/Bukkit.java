// Stand-in for Bukkit's static access to the running server; not Bukkit's own code.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static Logger getLogger() {
		return server.getLogger();
	}
}
