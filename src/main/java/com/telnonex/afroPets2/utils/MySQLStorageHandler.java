/*
 * Stores each player's chosen pet name in a MySQL active_pets table keyed by the player's UUID
 * string, through a Hikari pool built from config.yml's mysql values. The constructor creates the
 * pool and the table; each call then borrows a connection, runs one statement and hands the
 * connection back through try-with-resources. SQL errors are printed and swallowed, so a failed
 * read returns null and a failed write leaves the row as it was. close shuts the pool and must
 * come after every other call.
 */
package com.telnonex.afroPets2.utils;

import com.telnonex.afroPets2.AfroPets2;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

/**
 * Uses MySQL or MariaDB through a Hikari pool, on the server named by mysql.* in config.yml. One
 * row per player holds the selected pet name.
 */
public class MySQLStorageHandler implements StorageHandler {
    private final HikariDataSource dataSource;
    private final FilesManager filesManager;
    private final AfroPets2 plugin;

    public MySQLStorageHandler(AfroPets2 plugin) {
        this.plugin = plugin;
        this.filesManager = plugin.getFilesManager();

        HikariConfig config = new HikariConfig();
        config.setJdbcUrl("jdbc:mysql://" + filesManager.config.getString("mysql.host", "localhost") + ":" + filesManager.config.getInt("mysql.port", 3306) + "/" + filesManager.config.getString("mysql.database", "afropets"));
        config.setUsername(filesManager.config.getString("mysql.username", "root"));
        config.setPassword(filesManager.config.getString("mysql.password", ""));
        // At most ten connections are open at once; further concurrent callers wait inside
        // getConnection.
        config.setMaximumPoolSize(10);

        dataSource = new HikariDataSource(config);

        try (Connection conn = dataSource.getConnection();
             Statement stmt = conn.createStatement()) {
            // VARCHAR(36) fits a UUID's canonical text form, and IF NOT EXISTS lets this run on
            // every start.
            stmt.executeUpdate("CREATE TABLE IF NOT EXISTS active_pets (uuid VARCHAR(36) PRIMARY KEY, pet_name VARCHAR(255))");
        } catch (SQLException e) {
            plugin.getLogger().severe("Could not create MySQL table.");
            e.printStackTrace();
        }
    }

    @Override
    public void setPetName(UUID uuid, String petName) {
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
            // No row means no selection and yields null, the same value an SQL error gives, which
            // hasPet reads as no pet.
            return rs.next() ? rs.getString("pet_name") : null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void removePetName(UUID uuid) {
        try (Connection conn = dataSource.getConnection();
             PreparedStatement stmt = conn.prepareStatement("DELETE FROM active_pets WHERE uuid=?")) {
            stmt.setString(1, uuid.toString());
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasPet(UUID uuid) {
        return getPetName(uuid) != null;
    }

    @Override
    public void close() {
        dataSource.close();
    }
}
