package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a chest inventory on a Paper server, such as a menu. */
public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public InventoryHolder getHolder() { return holder; }

    @Override
    public InventoryType getType() { return InventoryType.CHEST; }

    @Override
    public int getSize() { return items.length; }

    @Override
    public ItemStack getItem(int slot) { return items[slot]; }

    /**
     * Stores the stack itself, where Paper stores a copy.
     */
    @Override
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    @Override
    public void clear() { Arrays.fill(items, null); }

    @Override
    public List<HumanEntity> getViewers() { return viewers; }
}
