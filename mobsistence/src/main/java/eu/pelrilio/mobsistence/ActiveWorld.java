/*
 * Holds the mobs tracked for one world, keyed by ID, and decides which of them get saved. The map
 * is the one Config.MakeMobMap built, and FindAllMobs hands it out as-is, so every caller shares
 * it. Lookups and removals lower-case the ID they are given, while AddSpawnedMob stores the Mob's
 * ID unchanged.
 */
package eu.pelrilio.mobsistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class ActiveWorld {
	final String WorldName;

	private final Map<String, Mob> ActiveMobs;
	private final boolean SaveOnlyMobsInWorld;

	public ActiveWorld(String worldName, boolean saveOnlyMobsInWorld, Map<String, Mob> activeMobs) {
		this.WorldName = worldName;
		this.SaveOnlyMobsInWorld = saveOnlyMobsInWorld;
		this.ActiveMobs = activeMobs;
	}

	Map<String, Mob> FindMobsToSave() {
		// With this flag off, every tracked mob is saved, even one that is no longer in the world.
		if (this.SaveOnlyMobsInWorld) {
			return this.FindMobsInWorld();
		}

		return ActiveMobs;
	}

	/**
	 * Keeps only living entities still present in the world whose ID is tracked. If the world is
	 * not loaded, none of its mobs can be seen, so all tracked mobs are kept.
	 */
	private Map<String, Mob> FindMobsInWorld() {
		Map<String, Mob> mobsInWorld = new HashMap<>();

		World world = Bukkit.getWorld(this.WorldName);
		if (world != null) {
			for (Entity entity: world.getEntities()) {
				String mobID = entity.getUniqueId().toString();
				// Skips non-living entities and untracked living ones, so a tracked mob that is no
				// longer among the world's entities drops out of the save.
				if (entity instanceof LivingEntity && (ActiveMobs.containsKey(mobID))) {
					mobsInWorld.put(mobID, ActiveMobs.get(mobID));
				}
			}
		} else {
			return ActiveMobs;
		}

		return mobsInWorld;
	}

	void AddSpawnedMob(Mob mob) {
		this.ActiveMobs.put(mob.ID, mob);
	}

	void RemoveDeadMob(LivingEntity mobToRemove) {
		// UUID.toString already gives lower-case hex, so this matches keys built the same way.
		this.ActiveMobs.remove(mobToRemove.getUniqueId().toString().toLowerCase());
	}

	int CountActiveMobs() {
		return this.ActiveMobs.size();
	}

	Map<String, Mob> FindAllMobs() {
		return this.ActiveMobs;
	}

	boolean IsMobActive(String mobID) {
		return this.ActiveMobs.containsKey(mobID.toLowerCase());
	}

	Mob TryFindMob(String mobID) {
		return this.ActiveMobs.get(mobID.toLowerCase());
	}

	void RemoveMob(String mobID) {
		this.ActiveMobs.remove(mobID.toLowerCase());
	}

	void RemoveAllMobs() {
		this.ActiveMobs.clear();
	}
}
