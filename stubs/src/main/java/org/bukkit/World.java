// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
    private final String name;
    public final List<Entity> entities = new ArrayList<Entity>();

    public World(String name) {
        this.name = name;
    }

    /**
     * Tests entity positions only, whereas Bukkit tests overlapping bounding boxes.
     */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(entity -> Math.abs(entity.getLocation().x() - location.x()) <= x
                && Math.abs(entity.getLocation().y() - location.y()) <= y
                && Math.abs(entity.getLocation().z() - location.z()) <= z).toList();
    }

    @Override
    public String toString() {
        return name;
    }
}
