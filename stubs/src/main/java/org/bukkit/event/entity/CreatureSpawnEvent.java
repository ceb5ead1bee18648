// Stand-in for Bukkit's event of a creature's spawn; not Bukkit's own code.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {
	private final LivingEntity entity;
	private final Location location;
	private final SpawnReason spawnReason;

	public CreatureSpawnEvent(LivingEntity entity, Location location, SpawnReason spawnReason) {
		this.entity = entity;
		this.location = location;
		this.spawnReason = spawnReason;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public Location getLocation() {
		return location;
	}

	public SpawnReason getSpawnReason() {
		return spawnReason;
	}

	/**
	 * Only five reasons here; Bukkit's SpawnReason has many more, such as CHUNK_GEN.
	 */
	public enum SpawnReason {
		NATURAL, SPAWNER, SPAWNER_EGG, BREEDING, CUSTOM
	}
}
