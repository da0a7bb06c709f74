package com.telnonex.afroPets2.Gui.components.nbt;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes tags on an item stack. The write methods return an item, so callers should use
 * the returned stack rather than assume the argument was changed in place.
 */
public interface NbtWrapper {

    /**
     * Set a string value to an item
     *
     * @param item the item to set the value to
     * @param key the key
     * @param value the value of the key
     * @return the item
     */
    ItemStack setString(@NotNull ItemStack item, String key, String value);

    /**
     * Remove a tag if exists
     *
     * @param item the item to remove the tag from
     * @param key the key of the tag
     * @return the item
     */
    ItemStack removeTag(@NotNull ItemStack item, String key);

    /**
     * Set a boolean value to an item
     *
     * @param item the item to set the value to
     * @param key the key
     * @param value the value of the key
     * @return the item
     */
    ItemStack setBoolean(@NotNull ItemStack item, String key, boolean value);

    /**
     * Get the string value of a key
     *
     * @param item the item to get the value from
     * @param key the key
     * @return the string value
     */
    @Nullable
    String getString(@NotNull ItemStack item, String key);
}
