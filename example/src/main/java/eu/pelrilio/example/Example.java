package eu.pelrilio.example;

import eu.pelrilio.mobsistence.Mob;
import eu.pelrilio.mobsistence.Mobsistence;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.plugin.PluginManager;

/**
 * Does the host's part on the stand-in server in a folder (the argument, or target/example-server):
 * starts the plug-in, stores two of three mobs with metadata, lets one die, stops the plug-in and
 * starts it again. A second run on the same folder starts with what the first saved.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		if (System.getProperty("eu.pelrilio.update.address") == null) {
			// Nothing listens here, so the update check logs that it couldn't contact the server.
			System.setProperty("eu.pelrilio.update.address", "http://127.0.0.1:1/servermods/files?projectIds=");
		}

		Server server = new Server(new File(args.length > 0 ? args[0] : "target/example-server"));
		World world = server.createWorld("world");
		PluginManager plugins = server.getPluginManager();
		Mobsistence plugin = (Mobsistence) plugins.loadPlugin();
		plugins.enablePlugin(plugin);
		System.out.println("Mobs tracked at start: " + plugin.API.CountMobsInWorld(world));

		LivingEntity zombie = world.spawnEntity(EntityType.ZOMBIE);
		LivingEntity cow = world.spawnEntity(EntityType.COW);
		world.spawnEntity(EntityType.PIG);
		for (LivingEntity entity : List.of(zombie, cow)) {
			plugin.API.StoreMob(entity);
			Mob mob = plugin.API.TryFindMob(entity);
			mob.StoreMetadata("Tame", true);
			mob.StoreMetadata("Level", 3);
			mob.StoreMetadata("Owner", "Alex");
			mob.StoreMetadata("Drops", List.of("bone", "leather"));
		}
		zombie.setHealth(0);

		plugins.disablePlugin(plugin);
		System.out.println(Files.readString(plugin.FindDataFolderFile("world").toPath()));

		plugins.enablePlugin(plugin);
		System.out.println("Mobs tracked after the restart: " + plugin.API.CountMobsInWorld(world));
		for (Map.Entry<String, Mob> entry : plugin.API.FindAllMobsInWorld(world).entrySet()) {
			Mob mob = entry.getValue();
			System.out.println(entry.getKey() + ": flags " + mob.FindFlagMetadata() + ", numbers "
					+ mob.FindNumericMetadata() + ", strings " + mob.FindStringMetadata() + ", lists "
					+ mob.FindStringListMetadata());
		}
	}
}
