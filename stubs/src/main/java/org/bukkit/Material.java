package org.bukkit;

/** Stand-in for Paper's Material: the materials the plug-in's menu and Triumph GUI name. */
public enum Material {
    AIR, STONE, PLAYER_HEAD, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS, FIREWORK_ROCKET, FIREWORK_STAR;

    public static Material getMaterial(String name) {
        for (Material material : values()) if (material.name().equals(name)) return material;
        return null;
    }
}
