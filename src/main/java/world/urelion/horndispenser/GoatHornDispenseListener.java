/*
 * Turns a dispensed goat horn into a played sound rather than a dropped item. onDispense filters
 * for an uncancelled goat horn whose item meta has an instrument entry. It cancels the drop, maps
 * the instrument id to a Sound through a fixed static table, and checks a shared per-location
 * cooldown map. If no cooldown blocks it, it plays the sound to players in a box around the
 * dispenser and records a new cooldown. Both maps are static, so they are shared by the single
 * instance that getInstance hands out.
 */
package world.urelion.horndispenser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays the sound of a goat horn to nearby players when a dispenser
 * dispenses it, instead of dropping the item.
 */
public class GoatHornDispenseListener implements Listener {
    private static final Logger logger = LoggerFactory.getLogger(GoatHornDispenseListener.class);
    private static final GoatHornDispenseListener instance = new GoatHornDispenseListener();

    /**
     * Keys are namespaced ids such as "minecraft:ponder_goat_horn", built from the local namespace
     * and suffix. The table is filled once here and only read afterwards.
     */
    private static final Map<String, Sound> soundsByInstrument;
    static {
        logger.trace("Define namespace of sound identifiers.");
        String namespace = "minecraft";
        logger.trace("Define sound identifier suffix.");
        String identifierSuffix = "_goat_horn";

        logger.debug("Fill lookup table of sounds.");
        soundsByInstrument = new HashMap<String, Sound>();
        soundsByInstrument.put(namespace + ":" + "ponder" + identifierSuffix, Sound.ITEM_GOAT_HORN_SOUND_0);
        soundsByInstrument.put(namespace + ":" + "sing" + identifierSuffix, Sound.ITEM_GOAT_HORN_SOUND_1);
        soundsByInstrument.put(namespace + ":" + "seek" + identifierSuffix, Sound.ITEM_GOAT_HORN_SOUND_2);
        soundsByInstrument.put(namespace + ":" + "feel" + identifierSuffix, Sound.ITEM_GOAT_HORN_SOUND_3);
        soundsByInstrument.put(namespace + ":" + "admire" + identifierSuffix, Sound.ITEM_GOAT_HORN_SOUND_4);
        soundsByInstrument.put(namespace + ":" + "call" + identifierSuffix, Sound.ITEM_GOAT_HORN_SOUND_5);
        soundsByInstrument.put(namespace + ":" + "yearn" + identifierSuffix, Sound.ITEM_GOAT_HORN_SOUND_6);
        soundsByInstrument.put(namespace + ":" + "dream" + identifierSuffix, Sound.ITEM_GOAT_HORN_SOUND_7);
    }

    /**
     * Maps a dispenser's block location to the time its sound last played. Because this is a
     * ConcurrentHashMap, entries can be removed while its entry set is being iterated in
     * onDispense.
     */
    private static final Map<Location, DateTime> cooldowns = new ConcurrentHashMap<Location, DateTime>();

    @EventHandler
    public void onDispense(BlockDispenseEvent event) {
        logger.debug("Check is event is already canceled.");
        // Events already cancelled by another handler are left alone.
        if (event.isCancelled()) {
            logger.debug("Event is canceled! Cancel event handling.");
            return;
        }

        logger.trace("Get item of event.");
        ItemStack item = event.getItem();

        logger.debug("Check if the dispensed item is a goat horn.");
        if (!Material.GOAT_HORN.equals(item.getType())) {
            logger.debug("No goat horn was dispensed! Ignore event.");
            return;
        }

        logger.debug("Check if item has meta data.");
        if (!item.hasItemMeta()) {
            logger.debug("Item has no meta data! Cancel event handling.");
            return;
        }

        logger.trace("Get item meta data.");
        ItemMeta itemMeta = item.getItemMeta();

        logger.debug("Check if meta data is empty.");
        if (itemMeta == null) {
            logger.debug("Meta data doesn't exist! Cancel event handling.");
            return;
        }

        logger.debug("Cancel event to avoid item drop.");
        // Cancelling prevents the item drop. If the meta turns out to have no instrument, the
        // cancel is undone just below so the horn drops normally.
        event.setCancelled(true);

        logger.trace("Get meta data as JSON object.");
        // The meta's string form is parsed as a JSON object, and the "instrument" value is then
        // read from it as a plain string.
        JsonObject itemMetaAsJson = JsonParser.parseString(itemMeta.getAsString()).getAsJsonObject();
        if (!itemMetaAsJson.has("instrument")) {
            event.setCancelled(false);
            return;
        }
        logger.trace("Get instrument from meta data.");
        String instrument = itemMetaAsJson.get("instrument").getAsString();

        logger.trace("Get sound by instrument.");
        // An exact key match is required, so the id must include the namespace and suffix.
        Sound sound = soundsByInstrument.get(instrument);

        logger.trace("Get the dispensing block.");
        Block block = event.getBlock();
        logger.trace("Get the location of the dispensing block.");
        Location blockLocation = block.getLocation();

        logger.trace("Define boolean to track if cooldown is active");
        boolean cooldownActive = false;
        logger.trace("Get current time for cooldown checks.");
        // The same instant is used for every expiry check and as the new cooldown timestamp.
        DateTime now = new DateTime();
        logger.debug("Iterate over all current cooldowns.");
        for (Map.Entry<Location, DateTime> cooldown : cooldowns.entrySet()) {
            logger.trace("Get location of cooldown in list.");
            Location cooldownLocation = cooldown.getKey();
            logger.trace("Get cooldown time of " + blockLocation + ".");
            DateTime cooldownTimestamp = cooldown.getValue();

            logger.debug("Check if cooldown in list is already expired.");
            // For example, with a cooldown stored at 0 ms: at 6000 ms, 0+6000 is not before 6000,
            // so it stays active; at 6001 ms it is removed.
            if (cooldownTimestamp.plusMillis(6000).isBefore(now)) {
                logger.debug("Remove expired cooldown from list.");
                cooldowns.remove(cooldownLocation);
                continue;
            }

            // Block locations have whole-number coordinates, so a distance under 1 in the same
            // world means the same block.
            logger.trace("Check if list location is same as dispense location.");
            // distance between locations of different worlds can't be measured
            if (Objects.equals(blockLocation.getWorld(), cooldownLocation.getWorld())
                    && blockLocation.distance(cooldownLocation) < 1) {
                logger.debug("Cooldown is active! Set tracker.");
                // The loop does not stop here, so later expired entries are still purged in this
                // pass.
                cooldownActive = true;
            }
        }

        logger.debug("Check if cooldown tracker is set.");
        if (cooldownActive) {
            logger.debug("Cooldown is not expired! Cancel event handling.");
            return;
        }

        logger.debug("Get all nearby entities.");
        // The search box extends 256 blocks in each direction from the dispenser. Only Player
        // entities hear the sound, at volume and pitch 1.0.
        for (Entity entity : block.getWorld().getNearbyEntities(blockLocation, 256, 256, 256)) {
            logger.debug("Check if nearby entity is a player.");
            if (entity instanceof Player) {
                logger.trace("Get entity as player.");
                Player player = (Player) entity;
                logger.debug("Play sound to player " + player.getName() + ".");
                player.playSound(blockLocation, sound, 1.0f, 1.0f);
            }
        }

        logger.debug("Start cooldown at " + blockLocation + ".");
        // The cooldown is written only after playback, and it replaces any earlier entry for the
        // same location.
        cooldowns.put(blockLocation, now);
    }

    private GoatHornDispenseListener() {
        // Singleton, thus we intentionally use a private no argument constructor.
    }

    /**
     * HornDispenserPlugin.onEnable registers this shared instance with the server's plugin
     * manager.
     */
    public static GoatHornDispenseListener getInstance() {
        return instance;
    }
}
