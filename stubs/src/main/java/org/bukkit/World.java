package org.bukkit;

import org.bukkit.entity.Entity;

/** Stand-in for Paper's World. */
public interface World {
    String getName();

    <T extends Entity> T spawn(Location location, Class<T> type);
}
