/*
 * Tests the API's mob lookups and metadata calls on a started plug-in whose config tracks the
 * world named world, with a zombie and a cow stored before each test. Lookups are checked by
 * World, by world name and by UUID text, each in any letter case. Metadata is checked in its four
 * kinds: flags, numbers, strings and string lists.
 */
package eu.pelrilio.mobsistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApiTest extends HostTest {
	API api;
	LivingEntity zombie;
	LivingEntity cow;
	String cowID;

	@BeforeEach
	void storeTwoMobs() throws Exception {
		// The empty world element makes world tracked, and check-for-updates false keeps the
		// update check from running.
		writeDataFile("config.xml", "<config><check-for-updates>false</check-for-updates><world/></config>");
		api = start().API;
		zombie = world.spawnEntity(EntityType.ZOMBIE);
		cow = world.spawnEntity(EntityType.COW);
		cowID = cow.getUniqueId().toString();
		// The zombie goes in as an entity and the cow wrapped in a Mob, so both forms of StoreMob
		// are covered.
		api.StoreMob(zombie);
		api.StoreMob(new Mob(cow));
	}

	@Test
	void storedMobsAreFoundByWorldEntityAndWorldNameInAnyCase() {
		assertEquals(2, api.CountMobsInWorld(world));
		assertEquals(2, api.CountMobsInWorld("WORLD"));
		assertEquals(Set.of(zombie.getUniqueId().toString(), cowID), api.FindAllMobsInWorld(world).keySet());
		// The same Mob instance comes back whichever lookup is used, and the UUID text matches in
		// any case.
		assertSame(api.FindAllMobsInWorld("World").get(cowID), api.TryFindMob(cow));
		assertSame(api.TryFindMob(world, cowID), api.TryFindMob("WORLD", cowID.toUpperCase()));
		assertTrue(api.IsMobActive(zombie));
		assertTrue(api.IsMobActive(world, cowID));
		assertTrue(api.IsMobActive("wOrLd", cowID));
	}

	@Test
	void removeMobAndRemoveAllMobsUntrack() {
		api.RemoveMob(zombie);
		assertFalse(api.IsMobActive(zombie));
		assertTrue(api.IsMobActive(cow));

		api.RemoveAllMobs("World");
		assertEquals(0, api.CountMobsInWorld(world));
	}

	@Test
	void anUntrackedWorldHasNoMobs() {
		World nether = server.createWorld("nether");
		LivingEntity skeleton = nether.spawnEntity(EntityType.SKELETON);
		api.StoreMob(new Mob(skeleton));

		// An untracked world counts as -1, not 0, which tells it apart from a tracked world with
		// no mobs; storing the skeleton there tracks nothing.
		assertEquals(-1, api.CountMobsInWorld(nether));
		assertEquals(-1, api.CountMobsInWorld((World) null));
		assertEquals(Map.of(), api.FindAllMobsInWorld("nether"));
		assertFalse(api.IsMobActive(skeleton));
		assertNull(api.TryFindMob("nowhere", cowID));
		assertNull(api.TryFindMob((World) null, cowID));
	}

	@Test
	void storeMetadataKeepsFourKindsUnderKeysOfAnyCase() {
		Mob mob = api.TryFindMob(zombie);
		mob.StoreMetadata("Angry", true);
		mob.StoreMetadata("Level", 3);
		mob.StoreMetadata("Speed", 1.5);
		mob.StoreMetadata("Owner", "Alex");
		mob.StoreMetadata("Drops", List.of("bone", "flesh"));
		mob.StoreMetadata("Born", 5L);
		mob.StoreMetadata("Empty", List.of());

		// Seven stores give five entries: the test expects the Long and the empty list to be left
		// out, and the Integer 3 to come back as the number 3.0.
		assertEquals(5, mob.CountAllMetadata());
		assertTrue(mob.TryFindFlagMetadata("ANGRY"));
		assertEquals(3.0, mob.TryFindNumericMetadata("level"));
		assertEquals(1.5, mob.TryFindNumericMetadata("SPEED"));
		assertEquals("Alex", mob.TryFindStringMetadata("owner"));
		assertEquals(List.of("bone", "flesh"), mob.TryFindStringListMetadata("dRoPs"));
		assertTrue(mob.HasMetadata("OWNER"));
		assertFalse(mob.HasMetadata("born"));
		assertFalse(mob.HasStringListMetadata("empty"));
	}

	@Test
	void removalsByKeyTakeThatKindAlone() {
		Mob mob = api.TryFindMob(cow);
		for (String key : List.of("a", "b")) {
			mob.StoreFlagMetadata(key, true);
			mob.StoreNumericMetadata(key, 1.0);
			mob.StoreStringMetadata(key, key);
			mob.StoreStringListMetadata(key, List.of(key));
		}

		mob.RemoveFlagMetadata("A");
		mob.RemoveNumericMetadata("A");
		mob.RemoveStringMetadata("A");
		mob.RemoveStringListMetadata("A");
		assertFalse(mob.HasMetadata("a"));
		// Removing each kind under A takes out four of the eight entries, leaving the four under
		// b.
		assertEquals(4, mob.CountAllMetadata());

		mob.RemoveFlagMetadata("B");
		assertEquals(Set.of("b"), mob.FindNumericMetadata().keySet());
		assertTrue(mob.HasStringMetadata("b") && mob.HasStringListMetadata("b"));

		mob.RemoveAllMetadata();
		assertFalse(mob.HasMetadata());
	}
}
