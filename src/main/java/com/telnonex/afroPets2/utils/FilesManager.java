/*
 * Loads the plugin's six YAML files into public fields, first copying each from the jar into the
 * data folder when it does not exist yet; reloadFiles rebuilds all six. It also fills the
 * admin_about lines with the pet manager's pet and colour counts and the configured storage type,
 * falling back to sqlite.
 */
package com.telnonex.afroPets2.utils;

import com.telnonex.afroPets2.AfroPets2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds the six YAML files of the plugin data folder. Each is written from the jar's default on
 * first start and then loaded.
 */
public class FilesManager {

    private final AfroPets2 plugin;
    /**
     * These fields are reassigned on each reload, so a caller that keeps a FileConfiguration keeps
     * reading the old one.
     */
    public FileConfiguration config;
    public FileConfiguration pets;
    public FileConfiguration groups;
    public FileConfiguration colors;
    public FileConfiguration messages;
    public FileConfiguration menu;

    public FilesManager(AfroPets2 plugin) {
        this.plugin = plugin;
        reloadFiles();
    }

    public void reloadFiles() {
        config = loadFile("config.yml");
        pets = loadFile("pets.yml");
        groups = loadFile("groups.yml");
        colors = loadFile("colors.yml");
        messages = loadFile("messages.yml");
        menu = loadFile("menu.yml");
    }

    private FileConfiguration loadFile(String name) {
        File file = new File(plugin.getDataFolder(), name);
        // saveResource with false never overwrites, and the exists check skips it anyway, so edits
        // survive and new jar defaults reach only files that are missing.
        if (!file.exists()) plugin.saveResource(name, false);
        return YamlConfiguration.loadConfiguration(file);
    }

    public List<String> getAdminAboutMessage() {
        List<String> lines = new ArrayList<>();
        for (String line : messages.getStringList("admin_about")) {
            lines.add(line.replace("%version%", plugin.getCurrentVersion())
                    .replace("%pets%", String.valueOf(plugin.getPetManager().getPets().size()))
                    .replace("%colors%", String.valueOf(plugin.getPetManager().getColorMap().size()))
                    .replace("%storage%", config.getString("storage-type", "sqlite")));
        }
        return lines;
    }
}
