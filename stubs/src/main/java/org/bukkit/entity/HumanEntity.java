package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** Stand-in for Paper's HumanEntity. */
public interface HumanEntity extends Entity {
    GameMode getGameMode();

    boolean isSleeping();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
