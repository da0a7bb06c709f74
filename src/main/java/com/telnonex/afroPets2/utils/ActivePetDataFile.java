/*
 * Maps each player's UUID string to their pet's id in active_pets.yml, loaded once at construction
 * and written back to disk after every set or remove.
 */
package com.telnonex.afroPets2.utils;

import com.telnonex.afroPets2.AfroPets2;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the id of each player's live pet in active_pets.yml, saved on each change.
 */
public class ActivePetDataFile {

    private final AfroPets2 plugin;
    private final File file;
    private final FileConfiguration data;

    public ActivePetDataFile(AfroPets2 plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "active_pets.yml");
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    public void setPetUUID(UUID playerUUID, UUID petId) {
        data.set(playerUUID.toString(), petId.toString());
        save();
    }

    public void removePetUUID(UUID playerUUID) {
        // Setting a key to null deletes it, so the player's entry disappears from the file on this
        // save.
        data.set(playerUUID.toString(), null);
        save();
    }

    private void save() {
        try {
            data.save(file);
        } catch (IOException e) {
            // A failed write is only logged; the in-memory data keeps the change, so a later save
            // can still write it.
            plugin.getLogger().severe("Could not save active_pets.yml: " + e.getMessage());
        }
    }
}
