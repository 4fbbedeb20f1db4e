// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private boolean enabled;

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Bukkit's plugin loader does this; here callers set them directly.
     */
    public void enable(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
        enabled = true;
        onEnable();
    }
}
