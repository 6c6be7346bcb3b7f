/*
 * Base class for the server tests. start builds a Server rooted at a new temporary folder and
 * loads the plug-in from target/classes. run feeds text lines to it and returns what it printed.
 * The server is stopped after each test unless a line already stopped it. The helpers write and
 * read shop YAML under plugins/AtlasShops/Shops and count a player's items.
 */
package com.dorverel.atlasshops;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server on a fresh folder with the built plug-in, as its start does, and
 * drives it with the same typed lines a person uses.
 */
public abstract class ServerTestBase {
    /**
     * A new folder for each test keeps config and shop files from carrying over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Server server;
    /**
     * run resets this buffer first, so each call returns only its own output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Once set, stopServer does not stop the server a second time.
     */
    private boolean stopped;

    protected File shopsFolder() {
        return new File(folder.getRoot(), "plugins/AtlasShops/Shops");
    }

    /**
     * A test that needs its own shop files calls writeShop before this, so that enable loads them.
     */
    protected void start() throws Exception {
        server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        server.load(new File("target/classes"));
    }

    /** Runs the lines and returns what the server printed meanwhile. */
    protected String run(String... lines) {
        out.reset();
        for (String line : lines) {
            // Because of the or-assignment, a later line cannot clear an earlier stop.
            stopped |= !server.line(line);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @After
    public void stopServer() {
        // The server is null when a test never called start, as in the pure rule tests.
        if (server != null && !stopped) server.stop();
    }

    /** Writes Shops/<id>.yml before start, with one item in slot 0. */
    protected void writeShop(String id, String currency, boolean dynamic, String itemLines) throws IOException {
        shopsFolder().mkdirs();
        // itemLines must use four-space indents so that they nest under '0'; the currency is an
        // emerald and slot 0 is a diamond.
        String text = "Shop:\n  Name: " + id + " shop\n  ShopID: " + id + "\n  Currency: " + currency + "\n"
                + "  CurrencyItem: {'==': ItemStack, type: EMERALD, amount: 1, damage: 0}\n  Dynamic: " + dynamic + "\n"
                + "  '0':\n    Item: {'==': ItemStack, type: DIAMOND, amount: 1, damage: 0}\n    Slot: 0\n" + itemLines;
        Files.write(new File(shopsFolder(), id + ".yml").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected YamlConfiguration shopFile(String id) {
        return YamlConfiguration.loadConfiguration(new File(shopsFolder(), id + ".yml"));
    }

    protected Player player(String name) {
        return server.getPlayer(name);
    }

    protected int count(String name, Material type) {
        int total = 0;
        // Empty slots are null, and matching stacks are summed, so 64 + 36 counts as 100.
        for (ItemStack stack : player(name).getInventory().getContents()) {
            if (stack != null && stack.getType() == type) total += stack.getAmount();
        }
        return total;
    }
}
