package org.bukkit.event.inventory;

/** Stand-in for Paper's InventoryType: the constants Triumph GUI names. */
public enum InventoryType { CHEST, DISPENSER, HOPPER, WORKBENCH, BREWING, PLAYER }
