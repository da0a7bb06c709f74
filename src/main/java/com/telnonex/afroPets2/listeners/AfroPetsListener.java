/*
 * Keeps a player's pet entity in step with the player's state by reacting to server events.
 * Quitting, changing world, dying, switching to spectator and gaining invisibility despawn the
 * pet. Joining, respawning, leaving spectator and losing invisibility spawn it again from the pet
 * name stored in player data, resolved to a Pet through PetManager. Every spawn path first checks
 * PlayerdataManager.hasPet, so a pet is only restored for players recorded as owning one. Joining
 * also shows an update notice to permitted staff.
 */
package com.telnonex.afroPets2.listeners;

import com.telnonex.afroPets2.AfroPets2;
import com.telnonex.afroPets2.utils.FilesManager;
import com.telnonex.afroPets2.utils.PetManager;
import com.telnonex.afroPets2.utils.PlayerdataManager;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffectType;

public class AfroPetsListener implements Listener {

    private final AfroPets2 plugin;
    private final PetManager petManager;
    private final PlayerdataManager playerdataManager;
    private final FilesManager filesManager;

    /**
     * Reads the three managers from the plugin once, so the plugin must have created them before
     * this listener is built. If the plugin later swaps in a new manager, these final fields keep
     * the old one.
     */
    public AfroPetsListener(AfroPets2 plugin) {
        this.plugin = plugin;
        this.petManager = plugin.getPetManager();
        this.playerdataManager = plugin.getPlayerdataManager();
        this.filesManager = plugin.getFilesManager();
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Removes the pet on quit so no pet entity stays behind without its owner; onPlayerJoin
        // restores it from player data.
        petManager.despawnPet(player, false);
    }

    @EventHandler
    public void onPlayerChangeWorld(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        // The pet is despawned rather than moved, and this listener does not spawn it again in the
        // new world.
        petManager.despawnPet(player, false);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getPlayer();
        // Despawned on death; onPlayerRespawn spawns it again.
        petManager.despawnPet(player, false);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if(playerdataManager.hasPet(player.getUniqueId())) {
            petManager.spawnPet(player, petManager.getPet(playerdataManager.getPlayerPet(player.getUniqueId())));
        }

        // The notice needs all of these: update checks enabled, the notify permission, a current
        // version without "-DEV", and a newer version reported by the plugin. Prefix and text come
        // from the messages file with built-in defaults, and %current% and %latest% are
        // substituted before MiniMessage parses the string.
        if(plugin.isCheckForUpdates()) {
            if(player.hasPermission("afropets.admin.notifyupdate") && !plugin.getCurrentVersion().contains("-DEV") && plugin.isNewUpdate()) {
                player.sendMessage(
                        MiniMessage.miniMessage().deserialize(
                                filesManager.messages.getString("prefix", "<gradient:#ae00f2:#be5cff:#ae00f2><bold>AfroPets<reset><red><bold>2<reset>") + " " +
                                filesManager.messages.getString("update", "<white>A new plugin version has appeared! Your version: <red>%current% <gray>| <white>New version: <green>%latest%<white>! <#ae00f2><bold><click:open_url:https://www.spigotmc.org/resources/afropets.122242/>[Download]</click>")
                                        .replace("%current%", plugin.getDescription().getVersion())
                                        .replace("%latest%", plugin.getLatestVersion())
                        )
                );
            }
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        if(playerdataManager.hasPet(player.getUniqueId())) {
            // Mirrors the join logic, so a pet despawned on death comes back after respawn.
            petManager.spawnPet(player, petManager.getPet(playerdataManager.getPlayerPet(player.getUniqueId())));
        }
    }

    @EventHandler
    public void onPlayerGamemodeChange(PlayerGameModeChangeEvent event) {
        Player player = event.getPlayer();
        GameMode newGameMode = event.getNewGameMode();
        // The event fires before the change is applied, so the player's own game mode is still the
        // old one here.
        GameMode oldGameMode = event.getPlayer().getGameMode();

        // Entering spectator hides the pet. Any other change spawns it only when leaving
        // spectator, so survival to creative leaves an existing pet alone.
        if(newGameMode == GameMode.SPECTATOR) {
            petManager.despawnPet(player, false);
        } else {
            if(oldGameMode == GameMode.SPECTATOR && playerdataManager.hasPet(player.getUniqueId())) {
                petManager.spawnPet(player, petManager.getPet(playerdataManager.getPlayerPet(player.getUniqueId())));
            }
        }

    }

    @EventHandler
    public void onPlayerPotionApply(EntityPotionEffectEvent event) {
        // Only player effects matter; mobs gaining or losing invisibility are ignored.
        if(!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();

        PotionEffectType effectType = event.getModifiedType();

        // Hide the pet while the player is invisible and bring it back afterwards
        if(effectType == PotionEffectType.INVISIBILITY) {

            // Only ADDED hides the pet. A CHANGED action falls through unhandled, so replacing an
            // active invisibility effect keeps the pet hidden.
            if(event.getAction() == EntityPotionEffectEvent.Action.ADDED) {
                petManager.despawnPet(player, false);
            } else if(event.getAction() == EntityPotionEffectEvent.Action.REMOVED || event.getAction() == EntityPotionEffectEvent.Action.CLEARED) {
                // Both removal and a clear of all effects restore the pet, but only if player data
                // still holds one.
                if(playerdataManager.hasPet(player.getUniqueId())) {
                    petManager.spawnPet(player, petManager.getPet(playerdataManager.getPlayerPet(player.getUniqueId())));
                }
            }
        }

    }
}
