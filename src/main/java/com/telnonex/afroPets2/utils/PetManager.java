/*
 * Loads pet definitions and named colors from configuration, keeps at most one live pet per
 * player, and sweeps stray pet entities out of the world. loadColors has to run before loadPets,
 * because loadPets drops any pet whose background color name is not already in the color map.
 * spawnPet clears the player's current pet, spawns a PetSpawner and starts a follow task that runs
 * every 2 ticks, then saves the choice through PlayerdataManager; despawnPet undoes those steps.
 * The activePets and activeTasks maps are keyed by player UUID and are shared by spawnPet,
 * despawnPet, the follow task and removeOrphanedPetsAround.
 */
package com.telnonex.afroPets2.utils;

import com.telnonex.afroPets2.AfroPets2;
import com.telnonex.afroPets2.Pet;
import com.telnonex.afroPets2.PetSpawner;
import com.telnonex.afroPets2.PetsColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public class PetManager {

    /**
     * Loaded pets keyed by their pets.yml key; spawnPet only accepts a Pet that is one of these
     * values.
     */
    private final Map<String, Pet> pets;
    /**
     * Keys are always upper-cased by loadColors, so lookups must use upper-case names such as
     * "BLACK".
     */
    private final Map<String, PetsColor> colorMap;
    /**
     * The live spawner for each player; removeOrphanedPetsAround treats only the ids of these
     * spawners as live.
     */
    private final Map<UUID, PetSpawner> activePets;
    /**
     * The repeating follow task for each player, kept so that despawnPet can cancel it.
     */
    private final Map<UUID, BukkitRunnable> activeTasks;
    /**
     * Holds the same Pet instances as pets, in the order the pets section's keys are iterated.
     */
    private final List<Pet> availablePets;


    private final AfroPets2 plugin;
    private final FilesManager filesManager;
    private final PlayerdataManager playerdataManager;

    /**
     * The files and playerdata managers are read from the plugin once, here, and kept in final
     * fields, so a manager the plugin replaces later is not seen.
     */
    public PetManager(AfroPets2 plugin) {
        this.pets = new HashMap<>();
        this.colorMap = new HashMap<>();
        this.activePets = new HashMap<>();
        this.activeTasks = new HashMap<>();
        this.availablePets = new ArrayList<>();
        this.plugin = plugin;
        this.filesManager = plugin.getFilesManager();
        this.playerdataManager = plugin.getPlayerdataManager();
    }

    /**
     * Loads pets from the pets.yml configuration file.
     * Populates the internal pets map and availablePets list.
     *
     * @param petsFile The FileConfiguration for pets.yml.
     */
    public void loadPets(FileConfiguration petsFile, FileConfiguration groupsFile, FileConfiguration config) {
        // Both collections are cleared first so a reload does not leave stale pets or append
        // duplicates to the list.
        pets.clear();
        availablePets.clear();

        ConfigurationSection petsSection = petsFile.getConfigurationSection("pets");
        if (petsSection != null) {
            // getKeys(false) returns only the direct children of "pets", so each key is one pet
            // id.
            for (String key : petsSection.getKeys(false)) {

                String permission = petsSection.getString(key + ".permission");
                String displayName = petsSection.getString(key + ".displayname");
                boolean showDisplayName = petsSection.getBoolean(key + ".show_displayname", false);
                String texture = petsSection.getString(key + ".texture");
                List<String> lore = new ArrayList<>();
                if (petsSection.getStringList(key + ".lore") != null)
                    lore = petsSection.getStringList(key + ".lore");
                // When the pet sets no lockDescription, the value comes from the menu file's
                // no_permission message, and then from the hard-coded text.
                String lockDescription = petsSection.getString(key + ".lockDescription",
                        AfroPets2.instance.getFilesManager().menu.getString("menu.status.no_permission", "<red>You don't have permission for this pet!"));
                String description = petsSection.getString(key + ".description",
                        AfroPets2.instance.getFilesManager().menu.getString("menu.status.can_use", "<green>Click to select your pet!"));
                // Upper-cased to match the upper-cased keys of colorMap, so "black" in the file
                // finds "BLACK".
                String backgroundColor = petsSection.getString(key + ".appearance.displayname.background_color", "BLACK").toUpperCase();
                int backgroundOpacity = petsSection.getInt(key + ".appearance.displayname.background_opacity", 50);
                String menuName = petsSection.getString(key + ".menu_name", null);
                // The double is turned into a float by way of its string form; for example 1.25
                // becomes "1.25" and then 1.25f.
                float scale = Float.parseFloat(petsSection.getDouble(key + ".appearance.scale", 1) + "");
                String group = petsSection.getString(key + ".group");
                // Position and speed values always come from config.yml defaults; a pet entry
                // cannot set them, and only its group can override them.
                int radians = config.getInt("default-values.position.radians", 220);
                double heightOffset = config.getDouble("default-values.position.height-offset", 1.5);
                double distanceBehind = config.getDouble("default-values.position.distance-behind", 1.3);
                double petSpeed = config.getDouble("default-values.pet-speed", 0.2);

                // When a pet names a group that exists as a section in groups.yml, every field is
                // re-read from the group if the group has that key, and otherwise from the pet
                // entry or from config.yml.
                if (group != null) {
                    if (groupsFile.contains(group)) {
                        if (groupsFile.getConfigurationSection(group) != null) {

                            permission = groupsFile.contains(group + ".permission") ? groupsFile.getString(group + ".permission") : petsSection.getString(key + ".permission");
                            displayName = groupsFile.contains(group + ".displayname") ? groupsFile.getString(group + ".displayname") : petsSection.getString(key + ".displayname");
                            // getBoolean with no default gives false when the pet has no key,
                            // which matches the false default used above.
                            showDisplayName = groupsFile.contains(group + ".show_displayname") ? groupsFile.getBoolean(group + ".show_displayname") : petsSection.getBoolean(key + ".show_displayname");
                            texture = groupsFile.contains(group + ".texture") ? groupsFile.getString(group + ".texture") : petsSection.getString(key + ".texture");
                            lore = groupsFile.contains(group + ".lore") ? groupsFile.getStringList(group + ".lore") : (petsSection.getStringList(key + ".lore") != null ? petsSection.getStringList(key + ".lore") : new ArrayList<>());
                            lockDescription = groupsFile.contains(group + ".lockDescription") ? groupsFile.getString(group + ".lockDescription") : petsSection.getString(key + ".lockDescription", AfroPets2.instance.getFilesManager().menu.getString("menu.status.no_permission", "<red>You don't have permission for this pet!"));
                            description = groupsFile.contains(group + ".description") ? groupsFile.getString(group + ".description") : petsSection.getString(key + ".description", AfroPets2.instance.getFilesManager().menu.getString("menu.status.can_use", "<green>Click to select your pet!"));
                            backgroundColor = groupsFile.contains(group + ".appearance.displayname.background_color") ? groupsFile.getString(group + ".appearance.displayname.background_color").toUpperCase() : petsSection.getString(key + ".appearance.displayname.background_color", "BLACK").toUpperCase();
                            backgroundOpacity = groupsFile.contains(group + ".appearance.displayname.background_opacity") ? groupsFile.getInt(group + ".appearance.displayname.background_opacity") : petsSection.getInt(key + ".appearance.displayname.background_opacity", 50);
                            menuName = groupsFile.contains(group + ".menu_name") ? groupsFile.getString(group + ".menu_name") : petsSection.getString(key + ".menu_name", null);
                            scale = groupsFile.contains(group + ".appearance.scale") ? Float.parseFloat(groupsFile.getDouble(group + ".appearance.scale", 1) + "") : Float.parseFloat(petsSection.getDouble(key + ".appearance.scale", 1) + "");
                            // The group's "speed" key is the one that sets radians; petSpeed is
                            // read from the group's separate "pet-speed" key.
                            radians = groupsFile.contains(group + ".speed") ? groupsFile.getInt(group + ".speed") : config.getInt("default-values.position.radians", 220);
                            heightOffset = groupsFile.contains(group + ".position.height-offset") ? groupsFile.getDouble(group + ".position.height-offset") : config.getDouble("default-values.position.height-offset", 1.5);
                            distanceBehind = groupsFile.contains(group + ".position.distance-behind") ? groupsFile.getDouble(group + ".position.distance-behind") : config.getDouble("default-values.position.distance-behind", 1.3);
                            petSpeed = groupsFile.contains(group + ".pet-speed") ? groupsFile.getDouble(group + ".pet-speed") : config.getDouble("default-values.pet-speed", 0.2);

                        } else {
                            // The group key exists but is not a section (for example a plain
                            // value), so only this message is printed and the pet keeps its own
                            // values.
                            Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple><bold>[AfroPets2]<reset> <red>Group</red> <white>" + group + "</white> <red>for pet</red> <white>" + key + "</white> <red>doesnt exists in </red><aqua>groups.yml</aqua>"));
                        }
                    } else {
                        // The group is missing from groups.yml; the pet is still loaded with its
                        // own values.
                        Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple><bold>[AfroPets2]<reset> <red>Group</red> <white>" + group + "</white> <red>for pet</red> <white>" + key + "</white> <red>doesnt exists in </red><aqua>groups.yml</aqua>"));
                    }
                }


                // Checked after the group merge, so a group can supply fields the pet lacks; a
                // skipped pet goes into neither pets nor availablePets.
                if (permission == null || displayName == null || texture == null) {
                    Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple><bold>[AfroPets2]<reset> <red>Pet <white>" + key + "<red> is missing required fields. Skipping..."));
                    continue;
                }

                // The menu shows the display name when no menu_name is set.
                if (menuName == null) {
                    menuName = displayName;
                }

                // Opacity is clamped to the range 0 to 100; for example 150 becomes 100 and -5
                // becomes 0.
                if (backgroundOpacity > 100) {
                    Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <yellow>Pet <red>" + key + "<yellow> backgroundOpacity value is more than 100! Setting it to 100%"));
                    backgroundOpacity = 100;
                } else if (backgroundOpacity < 0) {
                    Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <yellow>Pet <red>" + key + "<yellow> backgroundOpacity value is less than 0! Setting it to 0%"));
                    backgroundOpacity = 0;
                }

                // An unknown color name skips the pet; if colors.yml was not loaded or is empty,
                // every pet is skipped here.
                PetsColor backgroundColorValue = colorMap.get(backgroundColor);
                if (backgroundColorValue == null) {
                    Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <red>Pet <white>" + key + "<red> backgroundColor value is invalid! Skipping..."));
                    continue;
                }


                // Create a new Pet instance with all fields.
                Pet pet = new Pet(key, permission, displayName, showDisplayName, texture, lore, lockDescription, description, backgroundColor, backgroundOpacity, scale, menuName, radians, distanceBehind, heightOffset, petSpeed);

                // Add to internal maps.
                pets.put(key, pet);
                // The map and the list share the same Pet instance.
                availablePets.add(pet);
            }
            // The count includes only pets that passed every check above.
            Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <green>Loaded <white>" + pets.size() + " <green>pets from <aqua>pets.yml"));
        } else {
            // With no "pets" section, both collections stay empty because they were cleared above.
            Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple><bold>[AfroPets2]<reset> <red>No pets found in</red> <aqua>pets.yml</aqua>"));
        }
    }

    /**
     * Each color's r, g and b default to 0, and a channel outside 0 to 255 is reset to 0 rather
     * than clamped. The previous map is replaced.
     */
    public void loadColors(FileConfiguration colorsFile) {
        colorMap.clear();
        ConfigurationSection colorsSection = colorsFile.getConfigurationSection("colors");
        if (colorsSection != null) {
            for (String key : colorsSection.getKeys(false)) {
                int r = colorsSection.getInt(key + ".r", 0);
                int g = colorsSection.getInt(key + ".g", 0);
                int b = colorsSection.getInt(key + ".b", 0);

                // Resetting instead of clamping means 256 becomes 0, not 255.
                if (r > 255 || r < 0) {
                    r = 0;
                }
                if (g > 255 || g < 0) {
                    g = 0;
                }
                if (b > 255 || b < 0) {
                    b = 0;
                }

                PetsColor color = new PetsColor(r, g, b);
                // Keys that differ only in case end up as one entry, and the later one in
                // iteration order wins.
                colorMap.put(key.toUpperCase(), color);
            }
            Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple><bold>[AfroPets2]<reset> <green>Loaded <white>" + colorMap.size() + "</white><green> from </green><aqua>colors.yml</aqua>"));
        } else {
            Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple><bold>[AfroPets2]<reset> <red>No colors found in</red> <aqua>colors.yml</aqua>"));
        }
    }


    /**
     * Returns a list of all available pets that can be selected in the GUI.
     *
     * @return List of available pets.
     */
    public List<Pet> getAvailablePets() {
        // Returns the internal list itself, so callers see the result of a reload and their
        // changes affect this manager.
        return availablePets;
    }

    /**
     * Retrieves a Pet object based on its key.
     *
     * @param key The key of the pet to retrieve.
     * @return The Pet object associated with the given key, or null if not found.
     */
    public Pet getPet(String key) {
        // The lookup is case-sensitive on the pets.yml key and gives null for an unknown key.
        return pets.get(key);
    }

    /**
     * Returns the live internal map, whose keys are upper-case.
     */
    public Map<String, PetsColor> getColorMap() {
        return colorMap;
    }

    /**
     * Expects an upper-case name; getColor("black") gives null even when BLACK is loaded.
     */
    public PetsColor getColor(String key) {
        return colorMap.get(key);
    }

    /**
     * Returns a map of all loaded pets.
     *
     * @return Map of pet keys to their corresponding Pet objects.
     */
    public Map<String, Pet> getPets() {
        return pets;
    }

    /**
     * Spawns a pet for the specified player. This method will despawn the previous pet and terminate its task,
     * spawn the new pet, and start a BukkitRunnable that keeps the new pet following the player.
     *
     * @param player The player for whom the pet is being spawned.
     * @param newPet The pet to spawn. Must be one of the loaded pets.
     */
    public void spawnPet(Player player, Pet newPet) {
        UUID playerUUID = player.getUniqueId();

        // Despawn current pet if exists.
        despawnPet(player, false);

        // The first despawnPet call already removed any live pet; this second call with true also
        // clears the player's saved selection before the method returns.
        if (newPet == null || !pets.containsValue(newPet)) {
            despawnPet(player, true);
            plugin.sendDebugMessage("Cannot spawn pet for player " + player.getName() + "! Pet is null or not loaded to available pets!", true);
            return;
        }

        // The spawner is created and spawned before it is registered or followed.
        PetSpawner petSpawner = new PetSpawner(plugin, player, newPet);
        petSpawner.spawn();

        // Registering it before the task starts puts this spawner's id among the ids that
        // removeOrphanedPetsAround treats as live.
        activePets.put(playerUUID, petSpawner);

        // A single repeating task for "follow"
        BukkitRunnable followTask = new BukkitRunnable() {
            @Override
            public void run() {
                // An offline or dead owner makes despawnPet cancel this same task and remove the
                // pet, while the saved selection is kept.
                if (!player.isOnline() || player.isDead()) {
                    despawnPet(player, false);
                    return;
                }
                // Each run first moves the pet and then sweeps stray pet entities around the
                // owner.
                petSpawner.teleportNearOwner();
                removeOrphanedPetsAround(player);
            }
        };
        // A delay of 0 and a period of 2 ticks give about 10 runs per second at the normal 20
        // ticks per second.
        followTask.runTaskTimer(plugin, 0L, 2L); // every 2 ticks

        activeTasks.put(playerUUID, followTask);

        // Saves the pet name and the spawner id as a string; PlayerdataManager parses that string
        // back with UUID.fromString.
        playerdataManager.setPlayerPet(playerUUID, newPet.getPetName(), petSpawner.getId().toString());
    }

    /**
     * When the player has no pet, both checks fail and the maps are left as they are. The task is
     * cancelled before the spawner despawns, so it cannot move a pet that is being removed; with
     * removeFromData true the saved selection is also cleared.
     */
    public void despawnPet(Player player, boolean removeFromData) {
        UUID playerUUID = player.getUniqueId();

        // Cancel the follow task if it exists.
        if (activeTasks.containsKey(playerUUID)) {
            activeTasks.get(playerUUID).cancel();
            activeTasks.remove(playerUUID);
        }

        // Despawn the pet if it exists.
        if (activePets.containsKey(player.getUniqueId())) {
            PetSpawner petSpawner = activePets.get(player.getUniqueId());
            petSpawner.despawn();
            activePets.remove(player.getUniqueId());
        }

        if (removeFromData) playerdataManager.removePlayerPet(playerUUID);
    }

    /**
     * Removes nearby item displays, text displays and armor stands that carry a string
     * "afropets_pet_id" tag when that tag is not a valid UUID or matches no active spawner of any
     * player. As a result, live pets of other players nearby are kept.
     */
    public void removeOrphanedPetsAround(Player player) {
        NamespacedKey keyPetId = new NamespacedKey(AfroPets2.instance, "afropets_pet_id");

        // The same config value is used for the x, y and z half-extents; when the key is absent,
        // getInt gives 0 and the search box is empty.
        for (Entity entity : player.getNearbyEntities(filesManager.config.getInt("remove-pets-distance"), filesManager.config.getInt("remove-pets-distance"), filesManager.config.getInt("remove-pets-distance"))) {
            if (entity.getType() != EntityType.ITEM_DISPLAY && entity.getType() != EntityType.TEXT_DISPLAY && entity.getType() != EntityType.ARMOR_STAND)
                continue;

            PersistentDataContainer data = entity.getPersistentDataContainer();
            // Entities without the tag are never touched, so only tagged pet parts can be removed.
            if (!data.has(keyPetId, PersistentDataType.STRING)) {
                continue;
            }

            // Il pet aveva un afropets_pet_id -> forse orfano
            String petIdStr = data.get(keyPetId, PersistentDataType.STRING);
            UUID petId;
            try {
                // A tag that is not a valid UUID string makes fromString throw, and that entity is
                // removed.
                petId = UUID.fromString(petIdStr);
            } catch (IllegalArgumentException ex) {
                // Dato corrotto, quindi lo rimuoviamo
                entity.remove();
                continue;
            }

            // Controlla se il pet UUID è ancora nei tuoi activePets
            boolean isPetStillActive = activePets.values().stream()
                    .anyMatch(spawner -> spawner.getId().equals(petId));

            if (!isPetStillActive) {
                entity.remove();
            }

        }

    }

    /**
     * Returns the live internal map of follow tasks.
     */
    public Map<UUID, BukkitRunnable> getActiveTasks() {
        return activeTasks;
    }

}
