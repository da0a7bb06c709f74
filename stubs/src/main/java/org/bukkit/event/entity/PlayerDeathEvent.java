package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** Stand-in for Paper's PlayerDeathEvent. */
public class PlayerDeathEvent extends PlayerEvent {
    /**
     * Extends PlayerEvent here; in Bukkit this event extends EntityDeathEvent.
     */
    public PlayerDeathEvent(Player player) { super(player); }
}
