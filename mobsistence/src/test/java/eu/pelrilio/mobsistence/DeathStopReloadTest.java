/*
 * Tests what happens to stored mobs when they die, when the plug-in stops and when it starts
 * again, reading world.xml in the data folder after a stop. Each test writes its own config with
 * the update check off and the given settings inside the world element, then starts the plug-in;
 * restart disables and enables the same instance.
 */
package eu.pelrilio.mobsistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class DeathStopReloadTest extends HostTest {
	Mobsistence plugin;
	LivingEntity kept;
	LivingEntity plain;
	LivingEntity gone;

	void start(String worldSettings) throws Exception {
		writeDataFile("config.xml", "<config><check-for-updates>false</check-for-updates><world>" + worldSettings
				+ "</world></config>");
		plugin = start();
	}

	LivingEntity store(EntityType type, boolean withMetadata) {
		LivingEntity entity = world.spawnEntity(type);
		plugin.API.StoreMob(entity);
		if (withMetadata) {
			plugin.API.TryFindMob(entity).StoreMetadata("Tame", true);
		}
		return entity;
	}

	void restart() {
		server.getPluginManager().disablePlugin(plugin);
		server.getPluginManager().enablePlugin(plugin);
	}

	@Test
	void aTrackedMobsDeathUntracksItAlone() throws Exception {
		start("");
		LivingEntity dying = store(EntityType.ZOMBIE, false);
		LivingEntity living = store(EntityType.COW, false);

		dying.setHealth(0);
		// The death of an entity that was never stored must leave the tracked count alone.
		world.spawnEntity(EntityType.PIG).setHealth(0);

		assertFalse(plugin.API.IsMobActive(dying));
		assertTrue(plugin.API.IsMobActive(living));
		assertEquals(1, plugin.API.CountMobsInWorld(world));
	}

	/**
	 * kept has metadata and stays, plain has none, and gone has metadata but is removed without
	 * dying, so no death event untracks it.
	 */
	String savedAfterStop(String worldSettings) throws Exception {
		start(worldSettings);
		kept = store(EntityType.ZOMBIE, true);
		plain = store(EntityType.COW, false);
		gone = store(EntityType.PIG, true);
		gone.remove();

		// Disabling the plug-in writes world.xml, which the tests read as text and search for
		// UUIDs.
		server.getPluginManager().disablePlugin(plugin);
		return Files.readString(dataFile("world.xml"));
	}

	@Test
	void stopSavesTheMobsWithMetadataStillInTheWorld() throws Exception {
		String saved = savedAfterStop("");

		assertTrue(saved.contains(kept.getUniqueId().toString()));
		assertFalse(saved.contains(plain.getUniqueId().toString()));
		assertFalse(saved.contains(gone.getUniqueId().toString()));
	}

	@Test
	void stopSavesMobsGoneFromTheWorldWhenSaveOnlyMobsInWorldIsFalse() throws Exception {
		String saved = savedAfterStop("<save-only-mobs-in-world>false</save-only-mobs-in-world>");

		assertTrue(saved.contains(kept.getUniqueId().toString()));
		assertFalse(saved.contains(plain.getUniqueId().toString()));
		// With the setting false, a mob gone from the world is still saved; by default it is left
		// out.
		assertTrue(saved.contains(gone.getUniqueId().toString()));
	}

	@Test
	void stopKeepsTheMobsOfAWorldUnloadedBeforeIt() throws Exception {
		start("");
		LivingEntity entity = store(EntityType.ZOMBIE, true);
		// The world is unloaded before the stop, yet its mobs must still reach world.xml.
		server.unloadWorld(world, true);

		server.getPluginManager().disablePlugin(plugin);

		assertTrue(Files.readString(dataFile("world.xml")).contains(entity.getUniqueId().toString()));
	}

	@Test
	void aRestartReadsTheMetadataBack() throws Exception {
		start("");
		LivingEntity entity = store(EntityType.ZOMBIE, true);
		Mob mob = plugin.API.TryFindMob(entity);
		mob.StoreMetadata("Level", 3);
		// Characters that XML escapes must come back unchanged after the save and load.
		mob.StoreMetadata("Owner", "Alex <&>");
		mob.StoreMetadata("Drops", List.of("bone", "rotten flesh"));

		restart();

		Mob loaded = plugin.API.TryFindMob(entity);
		// Keys come back in lower case and the Integer 3 as 3.0.
		assertEquals(Map.of("tame", true), loaded.FindFlagMetadata());
		assertEquals(Map.of("level", 3.0), loaded.FindNumericMetadata());
		assertEquals(Map.of("owner", "Alex <&>"), loaded.FindStringMetadata());
		assertEquals(Map.of("drops", List.of("bone", "rotten flesh")), loaded.FindStringListMetadata());
	}

	@Test
	void clearMobsOnStartStartsTheWorldEmpty() throws Exception {
		start("<clear-mobs-on-start>true</clear-mobs-on-start>");
		store(EntityType.ZOMBIE, true);

		restart();

		assertEquals(0, plugin.API.CountMobsInWorld(world));
	}
}
