/*
 * Plain stand-in of the Minecraft server, not the real thing: it loads one plug-in the way the host
 * does and reads typed lines that act as the console and as players (see the README).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Economy economy = new Economy();
    private final World world = new World(this);
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private JavaPlugin plugin;

    /** A server whose plug-ins live under folder/plugins, printing to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        pluginManager.addPlugin("Vault", new Plugin() { });
        servicesManager.register(Economy.class, economy);
        print("Vault stand-in loaded: economy in memory, balances start at 0");
    }

    /** Arguments: the plug-in jar, then the server folder (default "server"). */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 1 ? args[1] : "server"), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!server.line(line)) return;
        }
        server.stop();
    }

    /** Reads plugin.yml from the plug-in, creates its main class and commands, and enables it. */
    public void load(File pluginFile) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration description = new YamlConfiguration();
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description.load(in);
        }
        String name = description.getString("name");
        ConfigurationSection declared = description.getConfigurationSection("commands");
        for (String command : declared == null ? new ArrayList<String>() : declared.getKeys(false)) {
            commands.put(command, new PluginCommand(command));
        }
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), commands);
        pluginManager.addPlugin(name, plugin);
        print("Enabling " + name + " v" + description.getString("version"));
        try {
            // onLoad is never called in this stub, unlike Bukkit, which calls it on each plug-in
            // before onEnable.
            plugin.onEnable();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // As on a real server, the first tick's tasks have run before the console is read.
        scheduler.runDueTasks();
    }

    /** Disables the plug-in and stops the scheduler. */
    public void stop() {
        if (plugin != null) {
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        scheduler.shutdown();
        print("Server stopped");
    }

    /** Carries out one typed line; false once the line was stop. */
    public boolean line(String line) {
        // Due scheduler tasks run only when a line is read here (and once after load), not every
        // tick as on a real Bukkit server, so a delayed or repeating task fires only as lines are
        // typed.
        scheduler.runDueTasks();
        String[] w = line.trim().split("\\s+");
        String rest = line.replaceFirst("^\\s*(\\S+\\s+){2}", "");
        try {
            switch (w[0]) {
                case "":
                    break;
                case "stop":
                    stop();
                    return false;
                case "join":
                    players.put(w[1], new Player(this, w[1], w.length > 2 && w[2].equals("op")));
                    print(w[1] + " joined" + (w.length > 2 && w[2].equals("op") ? " as an operator" : ""));
                    break;
                case "run":
                    dispatchCommand(sender(w[1]), rest.replaceFirst("^/", "").trim());
                    break;
                case "tab":
                    tabComplete(sender(w[1]), rest.replaceFirst("^/", ""));
                    break;
                case "hold":
                    player(w[1]).getInventory().setItemInMainHand(stack(w));
                    break;
                case "give":
                    player(w[1]).getInventory().addItem(stack(w));
                    break;
                case "cursor":
                    player(w[1]).setItemOnCursor(w.length > 2 ? stack(w) : null);
                    break;
                case "click":
                    click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 ? w[3] : "left");
                    break;
                case "anvil":
                    type(player(w[1]), rest);
                    break;
                case "view":
                    Inventory open = player(w[1]).getOpenInventory();
                    show(open == null ? null : open.getName(), open);
                    break;
                case "inventory":
                    show(w[1] + "'s inventory", player(w[1]).getInventory());
                    break;
                case "balance":
                    print(w[1] + " has " + economy.getBalance(player(w[1])));
                    break;
                case "money":
                    economy.depositPlayer(player(w[1]), Double.parseDouble(w[2]));
                    print(w[1] + " has " + economy.getBalance(player(w[1])));
                    break;
                default:
                    print("Unknown line (the README lists them): " + line);
            }
        } catch (RuntimeException e) {
            print("Cannot do that: " + e);
        }
        return true;
    }

    /** Runs a command of the plug-in; any other command line is printed. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            print("[" + sender.getName() + " runs] " + commandLine);
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            t.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    private void tabComplete(CommandSender sender, String text) {
        String[] parts = text.split(" ", -1);
        List<String> found = null;
        if (parts.length > 1 && commands.containsKey(parts[0].toLowerCase())) {
            try {
                found = commands.get(parts[0].toLowerCase()).tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            } catch (Throwable t) {
                t.printStackTrace();
                print("[tab " + sender.getName() + "] failed: " + t);
            }
        }
        if (found == null) {
            found = new ArrayList<String>();
            for (String name : parts.length > 1 ? players.keySet() : commands.keySet()) {
                if (name.toLowerCase().startsWith(parts[parts.length - 1].toLowerCase())) found.add(name);
            }
        }
        print("[tab " + sender.getName() + "] " + found);
    }

    private void click(Player player, int raw, String how) {
        Inventory top = player.getOpenInventory();
        if (top == null) {
            print(player.getName() + " has no view open");
            return;
        }
        // Raw slots from the top inventory's size up map straight onto player inventory slots 0
        // upward, unlike Bukkit views, where the player's main slots 9 to 35 come first and the
        // hotbar slots 0 to 8 come last.
        Inventory clicked = raw < top.getSize() ? top : player.getInventory();
        ClickType type = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT
                : how.equals("double") ? ClickType.DOUBLE_CLICK : ClickType.LEFT;
        InventoryClickEvent event = new InventoryClickEvent(player, top, clicked, raw < top.getSize() ? raw : raw - top.getSize(), type);
        // No item moves after the event, even when it is not cancelled, unlike a real server,
        // which carries out an uncancelled click.
        pluginManager.callEvent(event);
        print(player.getName() + " clicked slot " + raw + (event.isCancelled() ? " (cancelled)" : ""));
    }

    /** The anvil's output becomes a copy of its left input with the typed name, as the game does. */
    private void type(Player player, String name) {
        Inventory anvil = player.getOpenInventory();
        if (anvil == null || anvil.getType() != InventoryType.ANVIL || anvil.getItem(0) == null) {
            print(player.getName() + " has no anvil with an item open");
            return;
        }
        ItemStack output = anvil.getItem(0).clone();
        ItemMeta meta = output.getItemMeta();
        meta.setDisplayName(name);
        output.setItemMeta(meta);
        anvil.setItem(2, output);
    }

    /** Prints each filled slot; a run of equal stacks is one line. */
    private void show(String title, Inventory inventory) {
        if (inventory == null) {
            print("No view open");
            return;
        }
        print("== " + ChatColor.stripColor(title) + " ==");
        for (int i = 0, j; i < inventory.getSize(); i = j) {
            ItemStack item = inventory.getItem(i);
            for (j = i + 1; j < inventory.getSize() && item != null && item.equals(inventory.getItem(j)); j++) { }
            if (item != null) print("  " + i + (j - 1 > i ? "-" + (j - 1) : "") + ": " + ChatColor.stripColor(item.toString()));
        }
    }

    /** Words from the third on: material, then amount and damage. */
    private static ItemStack stack(String[] w) {
        return new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1,
                w.length > 4 ? Short.parseShort(w[4]) : 0);
    }

    private CommandSender sender(String name) {
        return name.equalsIgnoreCase("console") ? console : player(name);
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " has joined");
        return player;
    }

    /**
     * Only a full name, ignoring case, matches in this stub, whereas Bukkit's getPlayer also finds
     * an online player by a name prefix.
     */
    public Player getPlayer(String name) {
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public void print(String text) {
        synchronized (out) {
            out.println(text);
        }
    }

    /**
     * The list always holds this single world, unlike Bukkit, which lists every loaded world.
     */
    public List<World> getWorlds() {
        return Collections.singletonList(world);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
