package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** Stand-in for Paper's InventoryEvent: an event on the inventory a player has open. */
public abstract class InventoryEvent extends Event {
    private final InventoryView view;
    private boolean cancelled;

    protected InventoryEvent(InventoryView view) { this.view = view; }

    public InventoryView getView() { return view; }

    public Inventory getInventory() { return view.getTopInventory(); }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    /**
     * Bukkit puts setResult and setCancelled on subclasses; here every inventory event takes both.
     */
    public void setResult(Result result) { cancelled = result == Result.DENY; }
}
