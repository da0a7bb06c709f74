package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Paper's ItemFactory: makes the empty meta of a material. */
public interface ItemFactory {
    ItemMeta getItemMeta(Material material);
}
