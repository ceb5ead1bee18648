// Stand-in for a Bukkit world: a name and the entities in it; not Bukkit's own code.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<>();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The entities still in the world: a removed or dead one is left out. */
	public List<Entity> getEntities() {
		entities.removeIf(entity -> !entity.isValid());
		return new ArrayList<>(entities);
	}

	public LivingEntity spawnEntity(EntityType type) {
		LivingEntity entity = new LivingEntity(this, type);
		entities.add(entity);
		return entity;
	}
}
