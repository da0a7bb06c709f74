package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.plugin.Plugin;

/** Stand-in for the PlaceholderAPI plug-in: the stand-in server loads it when started with --papi. */
public final class PlaceholderAPIPlugin implements Plugin {
    final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    @Override
    public String getName() { return "PlaceholderAPI"; }

    public boolean register(PlaceholderExpansion expansion) {
        return expansions.putIfAbsent(expansion.getIdentifier().toLowerCase(), expansion) == null;
    }
}
