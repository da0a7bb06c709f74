package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Paper's InventoryClickEvent: a left click on a slot of the open menu. */
public class InventoryClickEvent extends InventoryEvent {
    private final int slot;

    public InventoryClickEvent(InventoryView view, int slot) {
        super(view);
        this.slot = slot;
    }

    public int getSlot() { return slot; }

    public Inventory getClickedInventory() { return getInventory(); }

    public ItemStack getCurrentItem() { return getInventory().getItem(slot); }

    /**
     * Always PICKUP_ALL here, whereas Bukkit reports the click's real action.
     */
    public InventoryAction getAction() { return InventoryAction.PICKUP_ALL; }
}
