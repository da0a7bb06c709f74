package com.telnonex.afroPets2.utils;

import com.telnonex.afroPets2.AfroPets2;

import java.util.UUID;

/**
 * Class responsible for handling playerdata, this class handles what to do based on settings from config.yml.
 */
public class PlayerdataManager {

    private final AfroPets2 plugin;
    private ActivePetDataFile activePetDataFile;
    private StorageHandler storageHandler;
    private final FilesManager filesManager;

    public PlayerdataManager(AfroPets2 plugin) {
        this.plugin = plugin;
        this.filesManager = plugin.getFilesManager();
        setupPlayerDataFile();
    }

    /**
     * Sets up the player data file and storage handler based on the configuration.
     * Initializes the ActivePetDataFile and determines the storage type (SQLite or MySQL)
     * to initialize the corresponding StorageHandler.
     */
    private void setupPlayerDataFile() {
        activePetDataFile = new ActivePetDataFile(plugin);
        // Matching ignores case, and any unknown value falls back to SQLite with a warning.
        String storageType = filesManager.config.getString("storage-type", "sqlite").toLowerCase();

        switch (storageType) {
            case "mysql":
                storageHandler = new MySQLStorageHandler(plugin);
                break;
            case "sqlite":
                storageHandler = new SQLiteStorageHandler(plugin);
                break;
            default:
                plugin.getLogger().warning("Unknown storage type: " + storageType + "! Set to default: sqlite");
                storageHandler = new SQLiteStorageHandler(plugin);
        }

    }

    /**
     * Sets the pet for a specified player by storing the pet UUID and pet name.
     * This method updates the activePetDataFile with the pet UUID and delegates the
     * storage of the pet name to the storageHandler.
     *
     * @param playerUUID The UUID of the player.
     * @param petName    The name of the pet to be assigned.
     * @param petId      The UUID of the pet as a string.
     */
    public void setPlayerPet(UUID playerUUID, String petName, String petId) {
        // Throws IllegalArgumentException if petId is not a UUID string, and in that case the name
        // is not stored.
        activePetDataFile.setPetUUID(playerUUID, UUID.fromString(petId));
        storageHandler.setPetName(playerUUID, petName);
    }

    /**
     * Retrieves the pet assigned to a specified player.
     *
     * @param playerUUID The UUID of the player.
     * @return The name of the pet assigned to the player, or null if no pet is assigned.
     */
    public String getPlayerPet(UUID playerUUID) {
        return storageHandler.getPetName(playerUUID);
    }

    /**
     * Checks if a specified player has a pet assigned.
     *
     * @param playerUUID The UUID of the player.
     * @return true if the player has a pet assigned, false otherwise.
     */
    public boolean hasPet(UUID playerUUID) {
        return storageHandler.hasPet(playerUUID);
    }

    /**
     * Removes the pet assigned to a specified player by clearing the stored pet UUID and pet name.
     * This method delegates the removal of the pet UUID to the activePetDataFile and the
     * removal of the pet name to the storageHandler.
     *
     * @param playerUUID The UUID of the player.
     */
    public void removePlayerPet(UUID playerUUID) {
        activePetDataFile.removePetUUID(playerUUID);
        storageHandler.removePetName(playerUUID);
    }

    /**
     * The storage handler is closed, but the ActivePetDataFile is not touched here.
     */
    public void shutdown() {
        if (storageHandler != null) {
            storageHandler.close();
        }
    }
}
