/*
 * Single-method callback that runs an action for a Bukkit event of type T.
 */
package com.telnonex.afroPets2.Gui.components;

import org.bukkit.event.Event;

@FunctionalInterface
public interface GuiAction<T extends Event> {

  void execute(T event);

}
