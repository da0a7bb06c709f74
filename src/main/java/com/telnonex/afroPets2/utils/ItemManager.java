/*
 * Builds item stacks for menus from material strings. createItem reads a "MATERIAL" or
 * "MATERIAL:value" string from the menu file and passes split strings to getItem. getItem applies
 * the value as a head texture on player heads or as custom model data on other items.
 * createPlayerHead builds a named, textured head directly.
 */
package com.telnonex.afroPets2.utils;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemManager {

    public ItemManager() {
    }

    // matMap[1] is a head texture for player heads, otherwise a custom model data number
    public ItemStack getItem(Material mat, String[] matMap) {
        ItemStack item = new ItemStack(mat);

        // An array holding only the material entry yields a plain stack.
        if (matMap.length > 1) {
            ItemMeta meta = item.getItemMeta();
            if (mat.equals(Material.PLAYER_HEAD)) {
                if (meta instanceof SkullMeta sMeta) {
                    // Each call builds a profile with a fresh random UUID, so only the texture
                    // property defines the head.
                    PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID(), null);
                    profile.setProperty(new ProfileProperty("textures", matMap[1]));
                    sMeta.setPlayerProfile(profile);
                    item.setItemMeta(sMeta);
                }
            } else {
                try {
                    meta.setCustomModelData(Integer.parseInt(matMap[1]));
                    item.setItemMeta(meta);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
        return item;
    }

    public ItemStack createItem(String path, Material defaultMaterial, FilesManager configManager) {
        Material clearMaterial;
        // The default material's name is used when the path is missing.
        String matString = configManager.menu.getString(path, defaultMaterial.name());
        ItemStack result;
        if (matString.contains(":")) {
            String[] matMap = matString.split(":");
            // An unknown material name falls back to defaultMaterial, and the value after ':' is
            // still applied. For example, "FOO:5" with default PAPER gives PAPER with model data
            // 5.
            clearMaterial = Material.getMaterial(matMap[0]) != null ? Material.getMaterial(matMap[0]) : defaultMaterial;
            result = getItem(clearMaterial, matMap);
        } else {
            clearMaterial = Material.getMaterial(matString) != null ? Material.getMaterial(matString) : defaultMaterial;
            result = new ItemStack(clearMaterial);
        }
        return result;
    }

    public ItemStack createPlayerHead(String displayname, String textureValue) {
        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) playerHead.getItemMeta();

        // Like getItem, this uses a fresh random UUID per head, with the texture value carrying
        // the skin.
        PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID());
        profile.setProperty(new ProfileProperty("textures", textureValue));
        meta.setPlayerProfile(profile);

        meta.setDisplayName(displayname);
        playerHead.setItemMeta(meta);
        return playerHead;
    }
}
