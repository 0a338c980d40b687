// Stand-in for a Bukkit server: enables the plug-in jars in ./plugins, plays players' actions read from
// standard input, a line each, and disables the plug-ins at "stop" or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final World world = new World("world");
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final StringBuilder out = new StringBuilder();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			say("console <- " + message);
		}
	};

	public Server() {
		// Each new Server simply replaces the static one. Bukkit's setServer refuses to set a
		// second server.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.isBlank()) {
				System.out.println("> " + line);
				try {
					System.out.print(server.act(line));
				} catch (Exception e) {
					System.out.println("error: " + e);
				}
			}
		}
		server.stop();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads the plug-in whose plugin.yml the loader finds, and enables it. */
	public JavaPlugin enable(ClassLoader loader) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(this, loader);
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	private void say(String line) {
		out.append(line).append('\n');
	}

	/** Plays one action and gives back what came of it, a line each. */
	public String act(String line) throws Exception {
		out.setLength(0);
		String[] a = line.trim().split("\\s+");
		switch (a[0]) {
			case "join":
				players.put(a[1], new Player(a[1], new Location(world, 0, 64, 0), Set.of(Arrays.copyOfRange(a, 2, a.length)), this::say));
				say(a[1] + " joined, eye at 0 64 0");
				break;
			case "move":
				// The eye moves before the event fires, and a cancel is never checked. On a real
				// server a cancelled move puts the player back.
				player(a[1]).setEyeLocation(location(a, 2));
				pluginManager.callEvent(new PlayerMoveEvent(player(a[1])));
				say(a[1] + "'s eye is in " + location(a, 2).getBlock());
				break;
			case "cmd":
				PluginCommand command = plugins.stream().map(p -> p.getCommand(a[2])).filter(Objects::nonNull).findFirst().orElse(null);
				CommandSender sender = a[1].equals("console") ? console : player(a[1]);
				say(command == null ? "unknown command " + a[2]
						: a[2] + " returned " + command.execute(sender, a[2], Arrays.copyOfRange(a, 3, a.length)));
				break;
			case "open":
				Block block = location(a, 2).getBlock();
				if (pluginManager.callEvent(new PlayerInteractEvent(player(a[1]), block)).isCancelled()) {
					say(a[1] + " may not open " + block);
				} else if (block.getTypeId() == 54) {
					say(a[1] + " opens " + block);
					Inventory inventory = ((Chest) block.getState()).getInventory();
					for (int i = 5; i + 1 < a.length; i += 2) {
						for (ItemStack left : inventory.addItem(new ItemStack(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), (short) 0)).values()) {
							say(left + " does not fit");
						}
					}
					say("now " + block);
				} else {
					say(a[1] + " clicks " + block);
				}
				break;
			case "break":
				block = location(a, 2).getBlock();
				if (pluginManager.callEvent(new BlockBreakEvent(block, player(a[1]))).isCancelled()) {
					say(a[1] + " may not break " + block);
				} else {
					say(a[1] + " breaks " + block + ", which drops");
					// Breaking here only turns the block to air and spawns nothing. A real server
					// drops the block's item and a chest's contents.
					block.setTypeId(0);
				}
				break;
			case "look":
				say(location(a, 1).getBlock().toString());
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(player(a[1])));
				players.remove(a[1]);
				say(a[1] + " left");
				break;
			default:
				say("unknown action " + a[0]);
		}
		return out.toString();
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException("no player " + name);
		}
		return players.get(name);
	}

	private Location location(String[] a, int from) {
		return new Location(world, Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
	}
}
