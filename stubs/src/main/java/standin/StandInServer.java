// Stand-in for the Bukkit server: it starts plug-in jars, reads console lines ("join NAME", "as
// NAME <command>", or a console command), prints what the console and players get, and ticks.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ConsoleCommandSender {

	private final PrintStream out;
	private final Logger logger;
	private final long start = System.nanoTime();
	private long tick;
	private final Set<String> enabled = new HashSet<>();
	private final Set<String> played = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final List<Task> tasks = new ArrayList<>();

	public StandInServer(PrintStream out) {
		this.out = out;
		logger = new Logger("Server", null) {
			public void log(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}
		};
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		server.start(args);
		server.console(System.in);
	}

	// PlaceholderAPI is enabled before any plug-in starts.
	public void start(String... args) throws Exception {
		List<String> jars = new ArrayList<>(List.of(args));
		if (jars.remove("PlaceholderAPI")) {
			enabled.add("PlaceholderAPI");
		}
		for (String jar : jars) {
			load(new File(jar).getAbsoluteFile());
		}
	}

	private void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(jar.getParentFile(), description.getName()), commands);
		plugin.onEnable();
		enabled.add(description.getName());
	}

	public void console(InputStream input) throws InterruptedException {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)).lines().forEach(lines::add));
		reader.start();
		while (reader.isAlive() || !lines.isEmpty()) {
			String line = lines.poll(5, TimeUnit.MILLISECONDS);
			if (line != null) {
				line(line);
			}
			catchUp();
		}
		finish();
	}

	public void line(String line) {
		catchUp();
		String[] words = line.trim().split("\\s+", 3);
		try {
			if (words[0].equals("join") && words.length == 2) {
				// A name counts as having played before only if it already joined on this server
				// object, where Bukkit keeps this in stored player data.
				PlayerJoinEvent event = new PlayerJoinEvent(new StandInPlayer(words[1], !played.add(words[1])));
				for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
					if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
						handler.getKey().invoke(handler.getValue(), event);
					}
				}
			} else if (words[0].equals("as") && words.length == 3) {
				dispatch(new StandInPlayer(words[1], played.contains(words[1])), words[2]);
			} else if (!line.isBlank()) {
				dispatch(this, line);
			}
		} catch (Exception e) {
			(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(out);
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	// Runs 20 ticks a second until no task is left.
	public void finish() throws InterruptedException {
		while (!tasks.isEmpty()) {
			Thread.sleep(5);
			catchUp();
		}
	}

	private void catchUp() {
		// Tasks run only when line, finish or console calls this, with ticks counted from elapsed
		// wall-clock time, where Bukkit ticks on its own main-thread loop.
		while (tick < (System.nanoTime() - start) / 50_000_000) {
			tick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (tasks.contains(task) && task.next <= tick) {
					task.next += task.period;
					task.body.accept(task);
				}
			}
		}
	}

	public void runTaskTimer(Plugin plugin, Consumer<? super BukkitTask> body, long delay, long period) {
		tasks.add(new Task(body, tick + delay, period));
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public String getBukkitVersion() {
		return "1.21-R0.1-standin";
	}

	public void sendMessage(String message) {
		out.println("[CONSOLE] " + message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	private class Task implements BukkitTask {

		private final Consumer<? super BukkitTask> body;
		private final long period;
		private long next;

		Task(Consumer<? super BukkitTask> body, long next, long period) {
			this.body = body;
			this.next = next;
			this.period = period;
		}

		public void cancel() {
			tasks.remove(this);
		}
	}

	private class StandInPlayer extends Player.Spigot implements Player {

		private final String name;
		private final boolean playedBefore;

		StandInPlayer(String name, boolean playedBefore) {
			this.name = name;
			this.playedBefore = playedBefore;
		}

		public String getName() {
			return name;
		}

		public boolean hasPlayedBefore() {
			return playedBefore;
		}

		public boolean hasPermission(String permission) {
			// Every permission check of a player fails here, where Bukkit grants permissions by
			// operator status and permission settings.
			return false;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
			out.println("[" + name + "] title: " + title + " | subtitle: " + subtitle + " | fadeIn " + fadeIn + ", stay " + stay + ", fadeOut " + fadeOut);
		}

		public Spigot spigot() {
			return this;
		}

		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			out.println("[" + name + "] " + position + ": " + BaseComponent.toLegacyText(components));
		}
	}
}
