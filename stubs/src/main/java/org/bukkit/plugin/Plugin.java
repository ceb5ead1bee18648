// Stand-in for Bukkit's plug-in interface; not Bukkit's own code.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	PluginDescriptionFile getDescription();

	Logger getLogger();
}
