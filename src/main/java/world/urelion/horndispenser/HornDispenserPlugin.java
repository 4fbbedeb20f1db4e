package world.urelion.horndispenser;

import org.bukkit.plugin.java.JavaPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.bstats.bukkit.Metrics;

public class HornDispenserPlugin extends JavaPlugin {
    private static final Logger logger = LoggerFactory.getLogger(HornDispenserPlugin.class);

    /**
     * This method handles the initialisation of the plugin as soon as
     * the server loads it. The event listener and statistics are activated.
     */
    @Override
    public void onEnable() {
        logger.trace("Call onEnable method from super class.");
        super.onEnable();

        logger.debug("Register events of EasterHunt");
        // The listener is one shared instance, so its handler is bound to this plugin only through
        // this registration.
        getServer().getPluginManager().registerEvents(GoatHornDispenseListener.getInstance(), this);

        logger.debug("Setup bStats metrics.");
        logger.trace("Define bStats plugin ID.");
        int pluginId = 16098;
        logger.debug("Initialize bStats Metrics.");
        // Constructing Metrics is what starts the statistics collection; nothing else is done with
        // the object afterwards.
        new Metrics(this, pluginId);
    }
}
