// Stand-in for a Bukkit entity: a random UUID in a world; not Bukkit's own code.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;

public class Entity {
	private final UUID uniqueId = UUID.randomUUID();
	private final World world;
	private boolean valid = true;

	protected Entity(World world) {
		this.world = world;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public World getWorld() {
		return world;
	}

	/** Takes the entity out of its world, with no death. */
	public void remove() {
		valid = false;
	}

	public boolean isValid() {
		return valid;
	}
}
