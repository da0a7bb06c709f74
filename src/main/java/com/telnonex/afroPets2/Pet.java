/*
 * Holds one pet type's settings, which are set only through the constructor and exposed through
 * getters. PetSpawner reads its head texture, name, scale, background color and opacity, and
 * movement offsets to build and move the pet's entities.
 */
package com.telnonex.afroPets2;

import java.util.List;

public class Pet {

    /**
     * Set by the constructor but not read by PetSpawner, which stores the display name in entity
     * tags instead.
     */
    private final String petName;
    private final String permission;
    /**
     * PetSpawner replaces "{PLAYER}" here with the owner's name before showing it above the pet.
     */
    private final String displayName;
    private final boolean showDisplayName;
    /**
     * Base64 head texture passed to ItemManager.createPlayerHead when the pet is spawned.
     */
    private final String texture;
    private final List<String> lore;
    private final String lockDescription;
    private final String unlockDescription;
    private final String backgroundColor;
    /**
     * Treated as a percentage by PetSpawner: 0..100 maps to alpha 0..255.
     */
    private final int backgroundOpacity;
    /**
     * Used both as the display scale and as a multiplier on the 0.3-block name-tag offset.
     */
    private final float scale;
    private final String menuName;
    /**
     * Added to the owner's yaw in degrees, then converted to radians, to pick the direction the
     * pet sits in relative to the owner.
     */
    private final int radiansValue;
    private final double distanceBehind;
    private final double heightOffset;
    /**
     * Input to PetSpawner's smoothstep; 1 moves the pet all the way to its target on each update.
     */
    private final double speed;

    /**
     * The sixteen arguments are positional and follow the order of the field declarations; the
     * lore list is stored as passed in.
     */
    public Pet(String petName, String permission, String displayName, boolean showDisplayName, String texture, List<String> lore, String lockDescription, String unLockDescription, String backgroundColor, int backgroundOpacity, float scale, String menuName, int radiansValue, double distanceBehind, double heightOffset, double speed) {
        this.permission = permission;
        this.displayName = displayName;
        this.showDisplayName = showDisplayName;
        this.texture = texture;
        this.lore = lore;
        this.lockDescription = lockDescription;
        this.unlockDescription = unLockDescription;
        this.backgroundColor = backgroundColor;
        this.backgroundOpacity = backgroundOpacity;
        this.scale = scale;
        this.menuName = menuName;
        this.speed = speed;
        this.heightOffset = heightOffset;
        this.radiansValue = radiansValue;
        this.distanceBehind = distanceBehind;
        this.petName = petName;
    }

    public String getPermission() {
        return permission;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isShowDisplayName() {
        return showDisplayName;
    }

    public String getTexture() {
        return texture;
    }

    public List<String> getLore() {
        return lore;
    }

    public String getLockDescription() {
        return lockDescription;
    }

    public String getUnlockDescription() {
        return unlockDescription;
    }

    public int getBackgroundOpacity() {
        return backgroundOpacity;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public float getScale() {
        return scale;
    }

    public String getMenuName() {
        return menuName;
    }

    public double getDistanceBehind() {
        return distanceBehind;
    }

    public double getHeightOffset() {
        return heightOffset;
    }

    public int getRadiansValue() {
        return radiansValue;
    }

    public double getSpeed() {
        return speed;
    }

    public String getPetName() {
        return petName;
    }
}
