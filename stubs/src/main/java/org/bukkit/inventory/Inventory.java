package org.bukkit.inventory;

import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/** Stand-in for Paper's Inventory. */
public interface Inventory {
    InventoryHolder getHolder();

    InventoryType getType();

    int getSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    void clear();

    List<HumanEntity> getViewers();
}
