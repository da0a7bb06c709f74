package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

/** Stand-in for Paper's Entity. */
public interface Entity {
    EntityType getType();

    UUID getUniqueId();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void setRotation(float yaw, float pitch);

    boolean addPassenger(Entity passenger);

    boolean removePassenger(Entity passenger);

    List<Entity> getNearbyEntities(double x, double y, double z);

    PersistentDataContainer getPersistentDataContainer();

    void setGravity(boolean gravity);

    void setInvulnerable(boolean invulnerable);

    void setCustomNameVisible(boolean visible);

    void setVisibleByDefault(boolean visible);

    boolean isDead();

    void remove();
}
