/*
 * Defines persistence of each player's pet name, keyed by player UUID; PlayerdataManager chooses
 * the implementation.
 */
package com.telnonex.afroPets2.utils;

import java.util.UUID;

public interface StorageHandler {
    void setPetName(UUID uuid, String petName);

    String getPetName(UUID uuid);

    void removePetName(UUID uuid);

    boolean hasPet(UUID uuid);

    void close();
}
