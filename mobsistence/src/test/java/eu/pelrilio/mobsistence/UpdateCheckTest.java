/*
 * Tests the background update check against a local HTTP server, pointing the check at it through
 * the eu.pelrilio.update.address property, and waits on the shared log since the check runs on its
 * own thread.
 */
package eu.pelrilio.mobsistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class UpdateCheckTest extends HostTest {
	static final String ADDRESS = "eu.pelrilio.update.address";

	/**
	 * JUnit makes a new instance per test, so this holds the property as it was before the test
	 * changes it.
	 */
	final String defaultAddress = System.getProperty(ADDRESS);
	final AtomicInteger requests = new AtomicInteger();
	HttpServer updateServer;

	@AfterEach
	void stopUpdateServer() {
		System.setProperty(ADDRESS, defaultAddress);
		if (updateServer != null) {
			updateServer.stop(0);
		}
	}

	void serveFiles(String files) throws Exception {
		// Port 0 lets the system pick a free port, read back to build the address.
		updateServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		updateServer.createContext("/files", exchange -> {
			requests.incrementAndGet();
			byte[] body = files.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		updateServer.start();
		System.setProperty(ADDRESS, "http://127.0.0.1:" + updateServer.getAddress().getPort() + "/files?projectIds=");
	}

	boolean logged(String line) throws InterruptedException {
		// Polls for up to about five seconds, 100 times 50 ms.
		for (int i = 0; i < 100 && !log.contains(line); i++) {
			Thread.sleep(50);
		}
		return log.contains(line);
	}

	@Test
	void aNewerLastFileIsLogged() throws Exception {
		// Only the last entry, 2.0, is compared, so the larger 9.0 before it is never reported.
		serveFiles("[{\"name\":\"9.0\"},{\"name\":\"1.5\"},{\"name\":\"2.0\"}]\n");
		start();
		assertTrue(logged("Version 2.0 is available!"));
	}

	@Test
	void checkForUpdatesFalseMakesNoRequest() throws Exception {
		serveFiles("[{\"name\":\"2.0\"}]\n");
		writeDataFile("config.xml", "<config><check-for-updates>false</check-for-updates></config>");
		start();
		Thread.sleep(500);
		assertEquals(0, requests.get());
	}

	@Test
	void anUnreachableServerIsLogged() throws Exception {
		// The socket is closed as the block ends, so nothing listens on its port when the check
		// connects.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty(ADDRESS, "http://127.0.0.1:" + closed.getLocalPort() + "/files?projectIds=");
		}
		start();
		assertTrue(logged("Couldn't contact BukkitDev to check versions.  Will try again next time the plugin starts"));
	}
}
