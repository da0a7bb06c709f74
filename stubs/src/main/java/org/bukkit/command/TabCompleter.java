package org.bukkit.command;

import java.util.List;

/** Stand-in for Paper's TabCompleter. */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
