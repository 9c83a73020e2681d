/*
 * End-to-end tests for a RoseActions jar that sends its start-up banner to the console as coloured
 * messages rather than through the logger. Each test starts from a deleted config.yml. start loads
 * the jar into a fresh StandInServer, and run feeds console lines and then waits until all
 * scheduled tasks end. The tests check the banner and version output, the first-join and
 * returning-join messages, and the effect of switching off the regular title.
 */
package me.Bravibex.RoseActions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class RoseActionsTest {

	static final String JAR = "target/RoseActions.jar";
	static final String FIRST_TITLE = "[Bob] title: §dWelcome, Bob! | subtitle: §7Enjoy your first visit | fadeIn 10, stay 70, fadeOut 20\n";
	static final String FIRST_BAR = "[Bob] ACTION_BAR: §eHave fun, §6%player_name%§e!\n";
	static final String BAR = "[Bob] ACTION_BAR: §eWelcome back, §6Bob§e!\n";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Path config = Path.of("target/RoseActions/config.yml");
	private StandInServer server;

	@BeforeEach
	void removeConfig() throws IOException {
		Files.deleteIfExists(config);
	}

	private String start(String... args) throws Exception {
		out.reset();
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start(args);
		return out.toString(StandardCharsets.UTF_8);
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		server.finish();
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void startsWithColouredBannerConfigAndVersion() throws Exception {
		String banner = start(JAR);
		// The [CONSOLE] tag shows that the banner goes to the console sender, and PlaceholderAPI
		// must not be named unless it is enabled.
		assertTrue(banner.contains("\n[CONSOLE] §8[§6RoseActions§8] §eAuthor: §cJaneDoe\n") && !banner.contains("PlaceholderAPI"));
		assertTrue(Files.exists(config));
		// project.version must be set as a system property by the build that runs the tests.
		assertEquals("[CONSOLE] §8[§dRoseActions§8] §7Version: §c" + System.getProperty("project.version") + "\n", run("roseactions version"));
		assertTrue(start(JAR, "PlaceholderAPI").contains("\n[CONSOLE] §8[§6RoseActions§8] §aPlaceholderAPI registered.\n"));
	}

	@Test
	void firstJoinThenReturningJoin() throws Exception {
		start(JAR);
		assertEquals(FIRST_TITLE + FIRST_BAR.repeat(3), run("join Bob"));
		// The second join of the same name counts as returning and gets the regular title and
		// three bars.
		assertEquals("[Bob] title: §dWelcome back, Bob! | subtitle: §7Good to see you again | fadeIn 10, stay 40, fadeOut 10\n" + BAR.repeat(3), run("join Bob"));
	}

	@Test
	void titleOffStillKeepsTheRegularActionBarFromNewPlayers() throws Exception {
		start(JAR);
		// The leading newline matches only the unindented Title key. After the reload, the first
		// join is unchanged and a returning join gets only the regular bars.
		Files.writeString(config, Files.readString(config).replace("\nTitle:\n  enabled: true", "\nTitle:\n  enabled: false"));
		run("roseactions reload");
		assertEquals(FIRST_TITLE + FIRST_BAR.repeat(3), run("join Bob"));
		assertEquals(BAR.repeat(3), run("join Bob"));
	}
}
