package org.bukkit.command;

import net.kyori.adventure.text.Component;

/** Stand-in for Paper's CommandSender. */
public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    void sendMessage(Component message);
}
