/*
 * Tests two starts: one that reads saved mobs, and one that stops on a data folder it can't
 * create.
 */
package eu.pelrilio.mobsistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
	@Test
	void startTracksTheSavedMobsOfTheDefaultConfigsWorld() throws Exception {
		String zombie = UUID.randomUUID().toString();
		String cow = UUID.randomUUID().toString();
		// No config.xml is written, so the start must copy the default one and track world from
		// it; each mob element is named by type and carries its UUID in an id attribute.
		writeDataFile("world.xml", "<world><zombie id='" + zombie + "'><flags><angry>true</angry></flags></zombie>"
				+ "<cow id='" + cow + "'><strings><name>Bess</name></strings></cow></world>");

		Mobsistence plugin = start();

		assertTrue(plugin.isEnabled());
		assertTrue(Files.exists(dataFile("config.xml")));
		assertEquals(2, plugin.API.CountMobsInWorld(world));
		assertTrue(plugin.API.TryFindMob(world, zombie).TryFindFlagMetadata("angry"));
		assertNotNull(plugin.API.TryFindMob(world, cow));
	}

	@Test
	void aFileInPlaceOfTheDataFolderStopsThePlugin() throws Exception {
		Files.createDirectories(dataFile("").getParent());
		// dataFile of an empty name is the data folder itself; a plain file there makes the folder
		// impossible to create.
		Files.createFile(dataFile(""));

		Mobsistence plugin = start();

		assertTrue(log.contains("Couldn't create the plugin folder - stopping!"));
		assertFalse(plugin.isEnabled());
		assertFalse(log.contains("Error occurred while enabling Mobsistence"));
	}
}
