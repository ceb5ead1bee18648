package eu.pelrilio.mobsistence;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A stand-in server in a new folder with the world "world", whose log lines the tests read.
 */
abstract class HostTest {
	@TempDir
	File folder;
	Server server;
	World world;
	/**
	 * A thread-safe list, since the update check logs from its own thread while a test reads the
	 * list.
	 */
	final List<String> log = new CopyOnWriteArrayList<>();

	@BeforeEach
	void makeServer() {
		server = new Server(folder);
		world = server.createWorld("world");
		server.getLogger().addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	Mobsistence start() throws Exception {
		Mobsistence plugin = (Mobsistence) server.getPluginManager().loadPlugin();
		server.getPluginManager().enablePlugin(plugin);
		return plugin;
	}

	Path dataFile(String name) {
		// The stub plug-in manager puts the data folder at plugins/ plus the name from plugin.yml.
		return folder.toPath().resolve("plugins/Mobsistence/" + name);
	}

	void writeDataFile(String name, String text) throws IOException {
		Files.createDirectories(dataFile(name).getParent());
		Files.writeString(dataFile(name), text);
	}
}
