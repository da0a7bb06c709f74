package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/** Stand-in for Paper's InventoryCloseEvent. */
public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(InventoryView view) { super(view); }
}
