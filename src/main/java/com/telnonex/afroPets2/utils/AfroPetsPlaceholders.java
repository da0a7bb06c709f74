/*
 * Provides a PlaceholderAPI expansion under the "afropets" identifier that answers pet queries for
 * online players. onRequest reads the player's stored pet name from PlayerdataManager and resolves
 * it to a Pet through PetManager. It falls back to configured texts when either step finds
 * nothing. The count placeholders report the sizes of PetManager's pet and colour collections.
 */
package com.telnonex.afroPets2.utils;

import com.telnonex.afroPets2.AfroPets2;
import com.telnonex.afroPets2.Pet;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class AfroPetsPlaceholders extends PlaceholderExpansion {

    private final AfroPets2 plugin;
    private final PlayerdataManager playerdataManager;
    private final PetManager petManager;
    private final FilesManager filesManager;

    public AfroPetsPlaceholders(AfroPets2 plugin) {
        this.plugin = plugin;
        this.playerdataManager = plugin.getPlayerdataManager();
        this.petManager = plugin.getPetManager();
        this.filesManager = plugin.getFilesManager();
    }

    @Override
    public @NotNull String getIdentifier() {
        return "afropets";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return "2.0-BETA";
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered across PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String identifier) {
        // Offline players get an empty string for every identifier, including the counts.
        if(!(player instanceof Player)) return "";
        Player onlinePlayer = player.getPlayer();
        switch (identifier) {
            case "pet_name":
                String petName = playerdataManager.getPlayerPet(onlinePlayer.getUniqueId());
                if(petName != null) {
                    Pet pet = petManager.getPet(petName);

                    if(pet != null) {
                        return pet.getDisplayName();
                    }
                }
                // Reached when the player has no stored pet or the stored name matches no loaded
                // pet; the default is "---".
                return filesManager.config.getString("placeholders.no_pet", "---");

            case "has_pet":
                return String.valueOf(playerdataManager.hasPet(onlinePlayer.getUniqueId()));

            case "pet_description":
                String petNameForDesc = playerdataManager.getPlayerPet(onlinePlayer.getUniqueId());
                if(petNameForDesc != null) {
                    Pet pet = petManager.getPet(petNameForDesc);

                    if(pet != null) {
                        // The description follows the player's permission for the pet: the unlock
                        // text with it, the lock text without it.
                        if(onlinePlayer.hasPermission(pet.getPermission())) {
                            return pet.getUnlockDescription();
                        } else {
                            return pet.getLockDescription();
                        }
                    }
                }
                return filesManager.config.getString("placeholders.no_description", "No description provided!");

            case "pets_size":
                return String.valueOf(petManager.getPets().size());

            case "colors_size":
                return String.valueOf(petManager.getColorMap().size());
        }

        // Unrecognised identifiers, e.g. %afropets_foo%, get null rather than the empty string
        // used for offline players.
        return null;
    }
}
