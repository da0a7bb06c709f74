package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

/** Stand-in for Paper's SkullMeta. */
public interface SkullMeta extends ItemMeta {
    void setPlayerProfile(PlayerProfile profile);
}
