// Stand-in for a Minecraft server, with a start that loads a plugin jar.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private static final Map<String, World> worlds = new HashMap<String, World>();
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Bukkit's Server is an interface without main; this stub enables the jar's plugin and reads
     * player, dispense and wait commands from standard input.
     */
    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Properties description = new Properties();
        // Parsed as Java properties, not YAML as Bukkit does, so only flat key: value lines load.
        description.load(loader.getResourceAsStream("plugin.yml"));
        Server server = new Server();
        ((JavaPlugin) loader.loadClass(description.getProperty("main")).getConstructor().newInstance())
                .enable(server, new File(jar.getParentFile(), description.getProperty("name")));
        Scanner input = new Scanner(System.in);
        while (input.hasNext()) {
            switch (input.next()) {
                case "player" -> new Player(input.next(), location(input));
                case "dispense" -> {
                    Block block = new Block(location(input));
                    Material type = Material.valueOf(input.next());
                    String nbt = input.nextLine().trim();
                    BlockDispenseEvent event = new BlockDispenseEvent(block,
                            new ItemStack(type, nbt.isEmpty() ? null : new ItemMeta(nbt)));
                    server.getPluginManager().callEvent(event);
                    System.out.println(event.isCancelled() ? "kept" : "dropped");
                }
                case "wait" -> Thread.sleep((long) (input.nextDouble() * 1000));
            }
        }
        System.exit(0);
    }

    private static Location location(Scanner input) {
        return new Location(worlds.computeIfAbsent(input.next(), World::new), input.nextDouble(), input.nextDouble(),
                input.nextDouble());
    }
}
