// Stand-in for a Bukkit living entity: an entity of a type that can die; not Bukkit's own code.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDeathEvent;

public class LivingEntity extends Entity {
	private final EntityType type;

	public LivingEntity(World world, EntityType type) {
		super(world);
		this.type = type;
	}

	public EntityType getType() {
		return type;
	}

	/** A health of 0 or less kills it: EntityDeathEvent goes to the handlers, then it leaves its world. */
	public void setHealth(double health) {
		if (health <= 0 && isValid()) {
			Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
			remove();
		}
	}
}
