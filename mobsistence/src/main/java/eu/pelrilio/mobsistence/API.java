/*
 * Exposes the tracked mobs of each configured world to other code, keyed by lower-cased world
 * name. Each overload that takes a World or LivingEntity reduces it to a world name and a mob ID,
 * then forwards to the String overload. That overload looks up the ActiveWorld and delegates to
 * it. An unknown or null world yields -1, an empty map, false or null instead of throwing.
 */
package eu.pelrilio.mobsistence;

import java.util.Collections;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.LivingEntity;

public class API {
	/**
	 * This map is shared, not copied, and Config.SaveWorldFiles iterates this same map through the
	 * plugin's API field.
	 */
	final Map<String, ActiveWorld> ActiveWorlds;

	public API(Map<String, ActiveWorld> activeWorlds) {
		ActiveWorlds = activeWorlds;
	}

	public int CountMobsInWorld(World world) {
		if (world == null) {
			// -1 separates a world that is not tracked from a tracked world that has zero mobs.
			return -1;
		}

		return this.CountMobsInWorld(world.getName());
	}

	public int CountMobsInWorld(String worldName) {
		// Keys are lower-case, so "World" and "world" reach the same entry.
		if (!ActiveWorlds.containsKey(worldName.toLowerCase())) {
			return -1;
		}

		ActiveWorld activeWorld = ActiveWorlds.get(worldName.toLowerCase());
		return activeWorld.CountActiveMobs();
	}

	public Map<String, Mob> FindAllMobsInWorld(World world) {
		if (world == null) {
			return Collections.emptyMap();
		}

		return this.FindAllMobsInWorld(world.getName());
	}

	public Map<String, Mob> FindAllMobsInWorld(String worldName) {
		ActiveWorld activeWorld = ActiveWorlds.get(worldName.toLowerCase());
		if (activeWorld == null) {
			return Collections.emptyMap();
		}

		// Returns the world's live map, not a copy, so a caller's edits change what is tracked and
		// saved; the not-found path instead returns an immutable empty map.
		return activeWorld.FindAllMobs();
	}

	public boolean IsMobActive(LivingEntity mob) {
		if (mob == null) {
			return false;
		}

		return IsMobActive(mob.getWorld(), mob.getUniqueId().toString());
	}

	public boolean IsMobActive(World world, String mobID) {
		if (world == null) {
			return false;
		}

		return this.IsMobActive(world.getName(), mobID);
	}

	public boolean IsMobActive(String worldName, String mobID) {
		return this.TryFindMob(worldName, mobID) != null;
	}

	public Mob TryFindMob(LivingEntity mob) {
		return TryFindMob(mob.getWorld(), mob.getUniqueId().toString());
	}

	public Mob TryFindMob(World world, String mobID) {
		if (world == null) {
			return null;
		}

		return this.TryFindMob(world.getName(), mobID);
	}

	public Mob TryFindMob(String worldName, String mobID) {
		ActiveWorld activeWorld = ActiveWorlds.get(worldName.toLowerCase());
		if (activeWorld == null) {
			return null;
		}

		// ActiveWorld lower-cases the ID in both IsMobActive and TryFindMob, so an upper-case ID
		// string still matches.
		if (!activeWorld.IsMobActive(mobID)) {
			return null;
		}
		return activeWorld.TryFindMob(mobID);
	}

	public void RemoveMob(LivingEntity mob) {
		RemoveMob(mob.getWorld(), mob.getUniqueId().toString());
	}

	public void RemoveMob(World world, String mobID) {
		if (world == null) {
			return;
		}

		this.RemoveMob(world.getName(), mobID);
	}

	public void RemoveMob(String worldName, String mobID) {
		ActiveWorld activeWorld = ActiveWorlds.get(worldName.toLowerCase());
		if (activeWorld == null) {
			return;
		}

		activeWorld.RemoveMob(mobID);
	}

	public void RemoveAllMobs(World world) {
		if (world == null) {
			return;
		}

		RemoveAllMobs(world.getName());
	}

	public void RemoveAllMobs(String worldName) {
		ActiveWorld activeWorld = ActiveWorlds.get(worldName.toLowerCase());
		if (activeWorld == null) {
			return;
		}

		activeWorld.RemoveAllMobs();
	}

	public void StoreMob(LivingEntity mob) {
		this.StoreMob(new Mob(mob));
	}

	public void StoreMob(Mob mob) {
		// The world is looked up by the Mob's WorldName exactly as stored, without lower-casing;
		// if no tracked world matches, the mob is not stored and nothing reports it.
		ActiveWorld activeWorld = ActiveWorlds.get(mob.WorldName);
		if (activeWorld != null) {
			activeWorld.AddSpawnedMob(mob);
		}
	}
}
