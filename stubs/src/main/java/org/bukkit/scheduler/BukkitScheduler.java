/*
 * Offers only delayed and timer scheduling.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for Paper's BukkitScheduler. */
public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
