// Stand-in for Bukkit's marker of a class with event handlers; not Bukkit's own code.
package org.bukkit.event;

public interface Listener {
}
