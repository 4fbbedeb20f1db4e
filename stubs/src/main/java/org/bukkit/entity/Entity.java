// Stand-in for Bukkit's Entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final Location location;

    public Entity(Location location) {
        this.location = location;
        // Bukkit adds entities by spawning; here construction does it.
        location.getWorld().entities.add(this);
    }

    public Location getLocation() {
        return location;
    }
}
