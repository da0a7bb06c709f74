package org.bukkit.entity;

/** Stand-in for Paper's ArmorStand. */
public interface ArmorStand extends Entity {
    void setInvisible(boolean invisible);
}
