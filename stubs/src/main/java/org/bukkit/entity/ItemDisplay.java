package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** Stand-in for Paper's ItemDisplay. */
public interface ItemDisplay extends Display {
    void setItemStack(ItemStack item);

    void setItemDisplayTransform(ItemDisplayTransform transform);

    enum ItemDisplayTransform { NONE, HEAD, GUI, GROUND, FIXED }
}
