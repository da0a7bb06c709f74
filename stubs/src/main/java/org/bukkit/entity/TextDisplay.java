package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.Color;

/** Stand-in for Paper's TextDisplay. */
public interface TextDisplay extends Display {
    void text(Component text);

    void setSeeThrough(boolean seeThrough);

    void setBackgroundColor(Color color);
}
