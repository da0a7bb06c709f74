/*
 * Stores each player's chosen pet name in a SQLite file in the plugin's data folder, through a
 * Hikari connection pool. The constructor builds the pool and creates the active_pets table, keyed
 * by the player UUID as text. Each method borrows one connection for a single statement and gives
 * it back through try-with-resources. SQL errors are printed and swallowed, so a failed read
 * returns null and a failed write has no other effect. close shuts the pool, and no call should
 * follow it.
 */
package com.telnonex.afroPets2.utils;

import com.telnonex.afroPets2.AfroPets2;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

public class SQLiteStorageHandler implements StorageHandler {
    private final HikariDataSource dataSource;
    private final FilesManager filesManager;
    private final AfroPets2 plugin;

    public SQLiteStorageHandler(AfroPets2 plugin) {
        this.plugin = plugin;
        this.filesManager = plugin.getFilesManager();

        // The file name comes from "sqlite.name" in config.yml, with playerdata.db as the default,
        // inside the data folder.
        File dbFile = new File(plugin.getDataFolder(), filesManager.config.getString("sqlite.name", "playerdata.db"));
        HikariConfig config = new HikariConfig();
        config.setJdbcUrl("jdbc:sqlite:" + dbFile.getAbsolutePath());
        // No more than 10 connections are open at once.
        config.setMaximumPoolSize(10);

        dataSource = new HikariDataSource(config);

        // A failure here is only logged; the object is still built, and later statements then fail
        // with their own caught SQLException.
        try (Connection conn = dataSource.getConnection();
             Statement stmt = conn.createStatement()) {
            // The uuid primary key allows at most one row per player.
            String sql = "CREATE TABLE IF NOT EXISTS active_pets (uuid TEXT PRIMARY KEY, pet_name TEXT)";
            stmt.executeUpdate(sql);
        } catch (SQLException e) {
            plugin.getLogger().severe("Could not create SQLite table.");
            e.printStackTrace();
        }
    }

    @Override
    public void setPetName(UUID uuid, String petName) {
        // REPLACE INTO deletes any row with the same uuid before inserting, so a second call for a
        // player overwrites the earlier pet name.
        try (Connection conn = dataSource.getConnection();
             PreparedStatement stmt = conn.prepareStatement("REPLACE INTO active_pets(uuid, pet_name) VALUES (?, ?)")) {
            stmt.setString(1, uuid.toString());
            stmt.setString(2, petName);
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPetName(UUID uuid) {
        try (Connection conn = dataSource.getConnection();
             PreparedStatement stmt = conn.prepareStatement("SELECT pet_name FROM active_pets WHERE uuid=?")) {
            stmt.setString(1, uuid.toString());
            ResultSet rs = stmt.executeQuery();
            // Gives null when the player has no row and also when the stored pet_name is null.
            return rs.next() ? rs.getString("pet_name") : null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only when an SQLException was caught above.
        return null;
    }

    @Override
    public void removePetName(UUID uuid) {
        try (Connection conn = dataSource.getConnection();
             PreparedStatement stmt = conn.prepareStatement("DELETE FROM active_pets WHERE uuid=?")) {
            stmt.setString(1, uuid.toString());
            // Deleting a uuid that has no row changes nothing.
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasPet(UUID uuid) {
        // Also false after a read error, because getPetName then returns null.
        return getPetName(uuid) != null;
    }

    @Override
    public void close() {
        dataSource.close();
    }
}
