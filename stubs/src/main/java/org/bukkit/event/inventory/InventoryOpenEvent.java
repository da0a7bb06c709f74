package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/** Stand-in for Paper's InventoryOpenEvent. */
public class InventoryOpenEvent extends InventoryEvent {
    public InventoryOpenEvent(InventoryView view) { super(view); }
}
