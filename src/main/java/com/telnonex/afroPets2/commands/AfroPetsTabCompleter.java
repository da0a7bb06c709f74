/*
 * Suggests arguments for the afropets command by picking a candidate list from the argument count
 * and the earlier words, then filtering it by the word being typed. Pet names come from the pet
 * manager's map keys and player names from the online list, so suggestions follow reloads and
 * joins.
 */
package com.telnonex.afroPets2.commands;

import com.telnonex.afroPets2.AfroPets2;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Completes what AfroPetsCommand takes, matched against what is typed so far.
 */
public class AfroPetsTabCompleter implements TabCompleter {

    private final AfroPets2 plugin;

    public AfroPetsTabCompleter(AfroPets2 plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        List<String> options = new ArrayList<>();
        // True only when a second word exists and the first is exactly admin; the comparison is
        // case-sensitive, so Admin gets no admin suggestions.
        boolean admin = args.length > 1 && args[0].equals("admin");

        if (args.length == 1) {
            options.addAll(List.of("menu", "help", "hide", "show", "about", "admin"));
        } else if (args.length == 2 && args[0].equals("show")) {
            options.addAll(plugin.getPetManager().getPets().keySet());
        } else if (args.length == 2 && admin) {
            options.addAll(List.of("set", "about", "remove", "reload", "help"));
        } else if (args.length == 3 && admin && (args[1].equals("set") || args[1].equals("remove"))) {
            for (Player p : Bukkit.getOnlinePlayers()) options.add(p.getName());
        } else if (args.length == 4 && admin && args[1].equals("set")) {
            options.addAll(plugin.getPetManager().getPets().keySet());
        }

        // After a trailing space Bukkit passes an empty last argument, so typed is empty and every
        // candidate stays; typed h keeps help and hide.
        String typed = args[args.length - 1].toLowerCase();
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }
}
