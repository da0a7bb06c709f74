package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.Collection;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Paper's Bukkit: static access to the one running server. */
public final class Bukkit {
    private static Server server;

    /**
     * Replaces any earlier server silently, whereas Bukkit's setServer throws once a server is
     * set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static Server getServer() { return server; }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) { return server.createInventory(holder, size, title); }

    public static ItemFactory getItemFactory() { return server.getItemFactory(); }

    public static String getBukkitVersion() { return server.getBukkitVersion(); }

    /**
     * Builds the profile directly rather than asking the server, as Paper does.
     */
    public static PlayerProfile createProfile(UUID id) { return new PlayerProfile(id, null); }

    public static PlayerProfile createProfile(UUID id, String name) { return new PlayerProfile(id, name); }
}
