/*
 * Integration tests check that a pet choice lands in the MySQL table under the player's UUID and
 * survives a restart, and that an unknown storage type falls back to the SQLite file. storedPet
 * reads the table directly rather than through the plugin.
 */
package com.telnonex.afroPets2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * MySQL storage runs on the MariaDB server that .ci/run starts, through config.yml's mysql.* values.
 */
class StorageIT extends ServerTest {

    static String storedPet(String player) throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/afropets", "afropets", "afropets");
             PreparedStatement stmt = conn.prepareStatement("SELECT pet_name FROM active_pets WHERE uuid=?")) {
            // An offline-mode server derives a player's UUID from the name-based UUID of
            // OfflinePlayer: plus the name, so this finds the row without a live player.
            stmt.setString(1, UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes()).toString());
            ResultSet rs = stmt.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void mysqlStoresTheChoiceAcrossRestarts() throws Exception {
        start(false, "storage-type: MySQL");
        run("join Mia", "op Mia", "Mia /afropets show fox");
        assertEquals("fox", storedPet("Mia"));

        server.run("stop");
        // The second start spells the type in lower case, so the setting must match regardless of
        // case.
        start(false, "storage-type: mysql");
        assertEquals(4, count(run("join Mia", "entities"), "afropets_pet_name=<#e67e22>{PLAYER}'s Fox"));
        run("op Mia", "Mia /afropets hide");
        assertNull(storedPet("Mia"));
    }

    @Test
    void unknownStorageTypeFallsBackToSqlite() throws Exception {
        start(false, "storage-type: mongo");
        assertTrue(server.printed.contains("[log] [AfroPets2] WARNING: Unknown storage type: mongo! Set to default: sqlite"));
        run("join Alex", "op Alex", "Alex /afropets show cat");
        assertTrue(Files.size(folder.resolve("plugins/AfroPets2/playerdata.db")) > 0);
    }
}
