/*
 * Builds a StorageGui from the rows, title and modifiers gathered by the base builder, then passes
 * the new gui to an optional consumer before returning it.
 */
package com.telnonex.afroPets2.Gui.builder.gui;

import dev.triumphteam.gui.builder.gui.BaseGuiBuilder;
import dev.triumphteam.gui.components.util.Legacy;
import dev.triumphteam.gui.guis.StorageGui;

import java.util.function.Consumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class StorageBuilder extends BaseGuiBuilder<StorageGui, StorageBuilder> {

  /**
   * Create the gui with the previous set settings
   *
   * @return the created gui
   */
  @Override
  @NotNull
  @Contract(" -> new")
  public StorageGui create() {
    // The title component is serialized into a legacy-formatted string, because this constructor
    // takes the title as text.
    final StorageGui gui = new StorageGui(getRows(), Legacy.SERIALIZER.serialize(getTitle()), getModifiers());
    final Consumer<StorageGui> consumer = getConsumer();
    if (consumer != null) {
      consumer.accept(gui);
    }
    return gui;
  }

}
