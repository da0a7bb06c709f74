package org.bukkit.event.inventory;

import java.util.Set;
import org.bukkit.inventory.InventoryView;

/** Stand-in for Paper's InventoryDragEvent; Triumph GUI's listener takes it, the stand-in never fires it. */
public class InventoryDragEvent extends InventoryEvent {
    private final Set<Integer> rawSlots;

    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) {
        super(view);
        this.rawSlots = rawSlots;
    }

    public Set<Integer> getRawSlots() { return rawSlots; }
}
