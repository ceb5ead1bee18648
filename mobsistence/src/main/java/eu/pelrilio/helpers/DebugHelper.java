/*
 * Both methods write to the given plug-in's own logger, at info or severe level; a null plug-in
 * throws.
 */
package eu.pelrilio.helpers;

import org.bukkit.plugin.Plugin;

/**
 * Writes to a plug-in's own logger.
 */
public final class DebugHelper {
	private DebugHelper() {
	}

	public static void log(Plugin plugin, String message) {
		plugin.getLogger().info(message);
	}

	public static void error(Plugin plugin, String message) {
		plugin.getLogger().severe(message);
	}
}
