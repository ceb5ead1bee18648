// Stand-in for Bukkit's configuration section; not Bukkit's own code.
package org.bukkit.configuration;

public interface ConfigurationSection {
	boolean getBoolean(String path, boolean defaultValue);

	String getCurrentPath();
}
