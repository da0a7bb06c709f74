package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

/** Stand-in for Paper's ItemMeta. */
public interface ItemMeta extends Cloneable {
    Component displayName();

    void displayName(Component name);

    void setDisplayName(String name);

    List<Component> lore();

    void lore(List<Component> lore);

    void setCustomModelData(Integer data);

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
