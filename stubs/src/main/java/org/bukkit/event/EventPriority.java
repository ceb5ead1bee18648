// Stand-in for Bukkit's handler priorities, in the order the handlers run; not Bukkit's own code.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
