package org.bukkit.entity;

/** Stand-in for Paper's EntityType. */
public enum EntityType { PLAYER, ARMOR_STAND, ITEM_DISPLAY, TEXT_DISPLAY }
