package com.telnonex.afroPets2.Gui.components;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Guis that can be stored as a list of strings and rebuilt from one.
 */
public interface Serializable {

    /**
     * Encode the gui to a list of strings
     *
     * @return the encoded gui
     */
    List<String> encodeGui();

    /**
     * Decode the gui from a list of strings
     *
     * @param list the encoded strings
     */
    void decodeGui(@NotNull List<String> list);
}
