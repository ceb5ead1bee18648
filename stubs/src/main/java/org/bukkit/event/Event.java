// Stand-in for Bukkit's base event class; not Bukkit's own code.
package org.bukkit.event;

public abstract class Event {
}
