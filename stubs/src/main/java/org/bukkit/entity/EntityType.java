// Stand-in for Bukkit's entity types: a few mobs; not Bukkit's own code.
package org.bukkit.entity;

public enum EntityType {
	COW, PIG, SHEEP, SKELETON, VILLAGER, ZOMBIE
}
