/*
 * End-to-end tests that load the built plugin jar into StandInServer, feed it console lines and
 * compare everything printed for the console and for players. Each test first deletes config.yml,
 * and the first assertion shows that start writes it again, so every test begins from the default
 * file. start clears the captured output and builds a fresh server, with PlaceholderAPI enabled
 * when that argument is given. run feeds lines and then waits for every scheduled task to end.
 * edit rewrites text in the config, and a reload command makes the plugin read the changed file.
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
	/**
	 * The § codes are the colour codes the plugin makes from the config's & codes, as the reload
	 * test shows by turning '&8[&dRoseActions&8] ' into a §5 prefix.
	 */
	static final String PREFIX = "§8[§dRoseActions§8] ";
	static final String UNKNOWN = "[CONSOLE] " + PREFIX + "§cUnknown command. Use /roseactions help.\n";
	static final String FIRST_TITLE = "[Bob] title: §dWelcome, Bob! | subtitle: §7Enjoy your first visit | fadeIn 10, stay 70, fadeOut 20\n";
	/**
	 * The placeholder stays literal because these starts do not enable PlaceholderAPI.
	 */
	static final String FIRST_BAR = "[Bob] ACTION_BAR: §eHave fun, §6%player_name%§e!\n";
	static final String TITLE = "[Bob] title: §dWelcome back, Bob! | subtitle: §7Good to see you again | fadeIn 10, stay 40, fadeOut 10\n";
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
		// The constructor makes this server Bukkit's static server, so the plugin's static calls
		// reach the new instance.
		server = new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start(args);
		return out.toString(StandardCharsets.UTF_8);
	}

	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		// finish waits until the scheduler holds no task, so every repeat of a timed action bar is
		// in the output before it is read.
		server.finish();
		return out.toString(StandardCharsets.UTF_8);
	}

	private void edit(String from, String to) throws IOException {
		// A plain replace of every match: a from string that is not in the file silently changes
		// nothing, so edits must match the default file's exact text and indentation.
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	@Test
	void startsWithBannerConfigAndVersion() throws Exception {
		String banner = start(JAR);
		// StandInServer prints logger records as "[LEVEL] message", and PlaceholderAPI must not be
		// mentioned when it is not enabled.
		assertTrue(banner.contains("\n[INFO] [RoseActions] Author: Velvetmoss\n") && !banner.contains("PlaceholderAPI"));
		assertTrue(Files.exists(config));
		// project.version must be set as a system property by the build that runs the tests.
		assertEquals("[CONSOLE] " + PREFIX + "§7Version: §c" + System.getProperty("project.version") + "\n", run("roseactions version"));
		assertTrue(start(JAR, "PlaceholderAPI").contains("\n[INFO] [RoseActions] PlaceholderAPI registered.\n"));
	}

	@Test
	void helpWithAndWithoutTheWord() throws Exception {
		start(JAR);
		String help = run("roseactions help");
		assertEquals("""
				[CONSOLE] §8§m============§8[§dRoseActions§8]§8§m============
				[CONSOLE] \s
				[CONSOLE]  §8▪ §c/roseactions reload
				[CONSOLE]  §8▪ §c/roseactions version
				[CONSOLE]  §8▪ §c/roseactions help
				[CONSOLE] \s
				[CONSOLE] §8§m============§8[§dRoseActions§8]§8§m============
				""", help);
		// A bare command prints the same help as the help subcommand.
		assertEquals(help, run("roseactions"));
	}

	@Test
	void reloadReadsTheEditedFile() throws Exception {
		start(JAR);
		edit("'&8[&dRoseActions&8] '", "'&5RA: '");
		edit("&aConfig reloaded.", "&bRead again.");
		// Both lines use the new prefix, so reload reads the prefix as well as the messages.
		assertEquals("[CONSOLE] §5RA: §bRead again.\n" + UNKNOWN.replace(PREFIX, "§5RA: "), run("roseactions reload", "roseactions foo"));
	}

	@Test
	void unknownSubcommandsReloadNothing() throws Exception {
		start(JAR);
		edit("'&8[&dRoseActions&8] '", "'&5RA: '");
		// Extra words after reload or version make the command unknown, and the unchanged prefix
		// in the output shows that no reload ran.
		assertEquals(UNKNOWN.repeat(3), run("roseactions reload now", "roseactions version x", "roseactions foo"));
	}

	@Test
	void playersWithoutPermissionGetOnlyTheMessage() throws Exception {
		start(JAR);
		// StandInServer's players fail every permission check, so Alice gets only the denial.
		assertEquals("[Alice] " + PREFIX + "§cYou do not have permission.\n", run("as Alice roseactions reload"));
	}

	@Test
	void firstJoinThenReturningJoin() throws Exception {
		start(JAR);
		// The default config holds duration: 3, giving the first join one title and three bars;
		// the second join of the same name counts as returning.
		assertEquals(FIRST_TITLE + FIRST_BAR.repeat(3), run("join Bob"));
		assertEquals(TITLE + BAR.repeat(3), run("join Bob"));
	}

	@Test
	void firstJoinOffGivesEveryJoinTheRegularMessages() throws Exception {
		start(JAR);
		edit("FirstJoin:\n  enabled: true", "FirstJoin:\n  enabled: false");
		run("roseactions reload");
		// With first join off, both joins get the regular title and bar at once, and their two
		// timers then add two more bars each, four in all.
		assertEquals((TITLE + BAR).repeat(2) + BAR.repeat(4), run("join Bob", "join Bob"));
	}

	@Test
	void switchedOffMessagesAreNotSent() throws Exception {
		start(JAR);
		// The leading newline matches only the unindented Title. The next edit matches only
		// ActionBar keys indented by two spaces, and the results show that these are the
		// first-join ones.
		edit("\nTitle:\n  enabled: true", "\nTitle:\n  enabled: false");
		edit("  ActionBar:\n    enabled: true", "  ActionBar:\n    enabled: false");
		run("roseactions reload");
		assertEquals(FIRST_TITLE, run("join Bob"));
		assertEquals(BAR.repeat(3), run("join Bob"));
	}

	@Test
	void placeholdersAreFilledOnlyWithPlaceholderAPI() throws Exception {
		start(JAR, "PlaceholderAPI");
		// With PlaceholderAPI enabled the action bar gets the player's name; the title already
		// shows the name in both cases.
		assertEquals(FIRST_TITLE + FIRST_BAR.replace("%player_name%", "Bob").repeat(3), run("join Bob"));
		start(JAR);
		// A restart without PlaceholderAPI leaves the placeholder literal again.
		assertTrue(run("join Bob").contains(FIRST_BAR));
	}

	@Test
	void actionBarStopsAfterItsDuration() throws Exception {
		start(JAR);
		edit("duration: 3", "duration: 2");
		run("roseactions reload");
		// Only ACTION_BAR lines are counted, so the title printed by the same join is left out.
		long shown = run("join Bob").lines().filter(line -> line.contains("ACTION_BAR")).count();
		assertTrue(shown >= 2 && shown <= 3, shown + " action bars");
	}
}
