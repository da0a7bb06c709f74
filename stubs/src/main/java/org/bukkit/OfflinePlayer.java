package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

/** Stand-in for Paper's OfflinePlayer. */
public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();
}
