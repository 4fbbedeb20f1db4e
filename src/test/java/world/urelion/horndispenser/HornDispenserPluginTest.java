/*
 * Exercises the horn dispenser plugin on the Bukkit stubs: the plugin is enabled once on a shared
 * static server, and each test sends BlockDispenseEvents through that server's plugin manager. A
 * cancelled event means the horn was kept, and sounds are recorded by Player subclasses that
 * append name, sound and location to heard. The Joda clock is fixed for the cooldown test and
 * reset after each test.
 */
package world.urelion.horndispenser;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class HornDispenserPluginTest {
    private static final Server server = new Server();
    private static final ItemStack horn =
            new ItemStack(Material.GOAT_HORN, new ItemMeta("{instrument:\"minecraft:sing_goat_horn\"}"));
    private static File dataFolder;

    /**
     * JUnit makes a new instance per test, so each test gets a fresh world, and World compares by
     * identity.
     */
    private final World world = new World("world");
    private final List<String> heard = new ArrayList<String>();

    @BeforeClass
    public static void enablePlugin() throws Exception {
        // bStats skips its relocation check only when this property is "false".
        System.setProperty("bstats.relocatecheck", "false");
        dataFolder = Files.createTempDirectory("plugins").resolve("HornDispenser").toFile();
        new HornDispenserPlugin().enable(server, dataFolder);
    }

    @After
    public void resetTime() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    private void player(String name, Location location) {
        // The Entity constructor adds it to the world's entity list.
        new Player(name, location) {
            @Override
            public void playSound(Location at, Sound sound, float volume, float pitch) {
                heard.add(getName() + " " + sound + " " + at);
            }
        };
    }

    private boolean dispense(World world, double x, ItemStack item) throws Exception {
        BlockDispenseEvent event = new BlockDispenseEvent(new Block(new Location(world, x, 0, 0)), item);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    public void enablingRegistersListenerAndStartsStatistics() throws Exception {
        // With no players, a cancelled result alone shows the listener is registered.
        assertTrue(dispense(world, 0, horn));
        File config = new File(dataFolder.getParentFile(), "bStats/config.yml");
        assertTrue(Files.readString(config.toPath()).contains("serverUuid: "));
    }

    @Test
    public void hornIsKeptAndSoundsOnlyToPlayersInRange() throws Exception {
        // 256 on every axis is still heard but 257 on z is not; the sound is placed at the
        // dispenser.
        player("near", new Location(world, 256, -256, 256));
        player("far", new Location(world, 0, 0, 257));
        player("elsewhere", new Location(new World("other"), 0, 0, 0));
        new Entity(new Location(world, 1, 0, 0));
        assertTrue(dispense(world, 0, horn));
        assertEquals(List.of("near ITEM_GOAT_HORN_SOUND_1 world 0.0 0.0 0.0"), heard);
    }

    @Test
    public void otherItemsBareHornsAndCancelledEventsDrop() throws Exception {
        player("near", new Location(world, 0, 0, 0));
        assertFalse(dispense(world, 0, new ItemStack(Material.ARROW, null)));
        // A horn without item meta drops like any other item.
        assertFalse(dispense(world, 1, new ItemStack(Material.GOAT_HORN, null)));
        BlockDispenseEvent cancelled = new BlockDispenseEvent(new Block(new Location(world, 2, 0, 0)), horn);
        // Cancelled before dispatch, so it must stay silent.
        cancelled.setCancelled(true);
        server.getPluginManager().callEvent(cancelled);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void dispenserRestsSixSecondsWhileOthersSound() throws Exception {
        World other = new World("other");
        player("near", new Location(world, 0, 0, 0));
        player("other", new Location(other, 0, 0, 0));
        // 6000 ms after the first sound is still within the rest; 6001 ms is past it.
        DateTimeUtils.setCurrentMillisFixed(0);
        assertTrue(dispense(world, 0, horn));
        DateTimeUtils.setCurrentMillisFixed(6000);
        assertTrue(dispense(world, 0, horn));
        assertEquals(1, heard.size());
        // Other dispensers, in this or another world, are not held back by that rest.
        dispense(world, 1, horn);
        dispense(other, 0, horn);
        assertEquals(3, heard.size());
        DateTimeUtils.setCurrentMillisFixed(6001);
        dispense(world, 0, horn);
        assertEquals(4, heard.size());
    }
}
