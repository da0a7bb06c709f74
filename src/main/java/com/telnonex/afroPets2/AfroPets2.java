/*
 * Runs the plugin's start-up and shutdown and gives the rest of the code one shared access point
 * to its managers. onEnable creates the managers, loads colors and then pets from the files
 * manager's configs, and wires up the command executor, tab completer and listener. It also turns
 * on placeholder support when PlaceholderAPI is present and can compare the running version with
 * the newest one published on Modrinth. The managers are created only in onEnable, so the getters
 * return null before it runs. Debug output goes through sendDebugMessage, which prints only when
 * the config's "debug" flag was true at enable time.
 */
package com.telnonex.afroPets2;

import com.telnonex.afroPets2.commands.AfroPetsCommand;
import com.telnonex.afroPets2.commands.AfroPetsTabCompleter;
import com.telnonex.afroPets2.commands.PetsMenu;
import com.telnonex.afroPets2.listeners.AfroPetsListener;
import com.telnonex.afroPets2.utils.AfroPetsPlaceholders;
import com.telnonex.afroPets2.utils.FilesManager;
import com.telnonex.afroPets2.utils.FormatMessage;
import com.telnonex.afroPets2.utils.ItemManager;
import com.telnonex.afroPets2.utils.PetManager;
import com.telnonex.afroPets2.utils.PlayerdataManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class AfroPets2 extends JavaPlugin {

    /**
     * Static handle to the running plugin, assigned as the first step of onEnable; it stays null
     * until then.
     */
    public static AfroPets2 instance;
    private FilesManager filesManager;
    private FormatMessage formatMessage;
    private PetManager petManager;
    private ItemManager itemManager;
    private PlayerdataManager playerdataManager;
    private PetsMenu petsMenu;
    private int spigotMcResourceid;
    private String modrinthSlug;
    private boolean checkForUpdates;
    /**
     * Set once during onEnable from whether the PlaceholderAPI plugin is loaded; other code reads
     * it through usePlaceholderApi().
     */
    private boolean usePlaceholderApi;
    /**
     * Read from the config key "debug" (default false); sendDebugMessage prints nothing while this
     * is false.
     */
    private boolean debugMode;

    @Override
    public void onEnable() {
        // Assigned before any manager is built, so constructors that reach the plugin through the
        // static field already see it.
        instance = this;
        spigotMcResourceid = 122242;
        modrinthSlug = "AfroPets2";
        Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <white>Loading plugin..."));

        // Load plugin files (pets, colors, config)
        filesManager = new FilesManager(this);
        // Initialize format message
        formatMessage = new FormatMessage(this);
        // Initialize player data
        playerdataManager = new PlayerdataManager(this);
        // Initialize pet manager
        petManager = new PetManager(this);
        // Initialize items manager
        itemManager = new ItemManager();
        // Initialize pet menu
        petsMenu = new PetsMenu(this);

        // Debug mode
        debugMode = filesManager.config.getBoolean("debug", false);
        // Passing true prints the line in yellow rather than white; like every debug line, it
        // appears only when debugMode is true.
        sendDebugMessage("Debug-mode enabled", true);

        //Load pets & colors
        sendDebugMessage("Loading colors & pets...");
        // Colors are loaded before pets, and both read the configs the files manager loaded a few
        // lines earlier.
        petManager.loadColors(filesManager.colors);
        petManager.loadPets(filesManager.pets, filesManager.groups, filesManager.config);

        //Register command executor
        sendDebugMessage("Register command..");
        // getCommand returns the command declared under "afropets" in the plugin descriptor; the
        // same command object later receives the tab completer.
        getCommand("afropets").setExecutor(new AfroPetsCommand(this));

        //Register tab completer
        sendDebugMessage("Register tab completer..");
        getCommand("afropets").setTabCompleter(new AfroPetsTabCompleter(this));

        //Register listener
        sendDebugMessage("Register listener..");
        getServer().getPluginManager().registerEvents(new AfroPetsListener(this), this);

        // Check for PlaceholderAPI
        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null){
            Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <green>Detected <white>PlaceholderAPI<green>! Enabling support for placeholders!"));
            // Only the branch that finds PlaceholderAPI registers the placeholder expansion; the
            // other branch leaves the flag false.
            usePlaceholderApi = true;
            new AfroPetsPlaceholders(this).register();
        } else {
            sendDebugMessage("PlaceholderAPI: false");
            usePlaceholderApi = false;
        }

        // The update check is on unless the config sets "update-notifications" to false.
        checkForUpdates = filesManager.config.getBoolean("update-notifications", true);

        if(checkForUpdates){
            Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <white>Checking for updates..."));
            // isNewUpdate runs first and makes its HTTP request even for a "-DEV" build; a DEV
            // build then falls through to the developer notice, and any other build with no new
            // version gets the "latest version" line.
            if(isNewUpdate() && !getCurrentVersion().contains("-DEV")) {
                // The template comes from the messages file, or from the built-in default when the
                // key is missing; %current% and %latest% are swapped in, and getLatestVersion is
                // called a second time here, so a second request is made.
                Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2]<reset> " + filesManager.messages.getString("update", "<white>A new plugin version has appeared! Your version: <red>%current% <gray>| <white>New version: <green>%latest%<white>! <#ae00f2><bold><click:open_url:https://www.spigotmc.org/resources/afropets.122242/>[Download]</click>").replace("%current%", getDescription().getVersion()).replace("%latest%", getLatestVersion())));
            } else if(getCurrentVersion().contains("-DEV")) {
                Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <green>You're using developer version, that may be unstable!"));
            } else {
                Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <green>You're using the latest version!"));
            }
        }
        Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <green>Plugin enabled!"));
    }

    @Override
    public void onDisable() {
        // Despawn all active pets
        sendDebugMessage("Despawning all pets...");
        // The false flag is passed through to PetManager.despawnPet for every player still online
        // when the plugin shuts down.
        for(Player p : Bukkit.getOnlinePlayers()) {
            petManager.despawnPet(p, false);
        }

        // Close database connection and save any unsaved player data
        if(playerdataManager != null) {
            Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<light_purple>[AfroPets2] <green>Saving player data and closing database connections..."));
            // Stored player data is flushed and connections are closed only when the player data
            // manager was created.
            playerdataManager.shutdown();
        }
    }

    public FilesManager getFilesManager() {return filesManager;}

    public FormatMessage getFormatMessage() {return formatMessage;}

    public PetManager getPetManager() {return petManager;}

    public ItemManager getItemManager() { return itemManager; }

    public PlayerdataManager getPlayerdataManager() {return playerdataManager;}

    public PetsMenu getPetsMenu() { return petsMenu; }

    public boolean usePlaceholderApi() {
        return usePlaceholderApi;
    }

    /**
     * Asks the Modrinth API for the project's version list and returns the version_number of the
     * first entry in the array. The call blocks until the response is read. It returns "0.0.0"
     * when the array is empty or when any exception is thrown, and isNewUpdate treats that value
     * as "no update".
     */
    public String getLatestVersion() {
        String latestVersion = "0.0.0";
        try {
            // The base URL can be changed with the config key "modrinth-api-url"; for example, the
            // default base gives .../v2/project/AfroPets2/version.
            URL url = new URL(filesManager.config.getString("modrinth-api-url", "https://api.modrinth.com") + "/v2/project/" + modrinthSlug + "/version");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "VersionChecker");
            conn.setDoOutput(true);

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {

                // Parsování JSONu
                JsonArray versions = JsonParser.parseReader(reader).getAsJsonArray();
                // If the array is empty, latestVersion keeps its "0.0.0" default.
                if (!versions.isEmpty()) {
                    JsonObject latest = versions.get(0).getAsJsonObject();
                    latestVersion = latest.get("version_number").getAsString();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Network, HTTP and JSON failures all end up here; the method only logs a warning and
            // still returns the default.
            getLogger().warning("Cant get latest version from Modrinth: " + e.getMessage());
        }
        return latestVersion;
    }

    public String getCurrentVersion() {
        return getDescription().getVersion();
    }

    /**
     * Compares strings for inequality, not order. A local build newer than the published one still
     * counts as an update; a failed lookup ("0.0.0") does not.
     */
    public boolean isNewUpdate() {
        String currentVersion = getDescription().getVersion();
        String latestVersion = getLatestVersion();
        return !currentVersion.equals(latestVersion) && !latestVersion.equals("0.0.0");
    }

    public boolean isCheckForUpdates() {
        return checkForUpdates;
    }

    public void sendDebugMessage(String message){
        sendDebugMessage(message, false);
    }

    /**
     * Builds the MiniMessage string by appending message after the prefix tags, so any MiniMessage
     * tags inside message are parsed too; warning picks yellow text over white.
     */
    public void sendDebugMessage(String message, boolean warning) {
        if(debugMode) {
            if(warning){
                Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<gold>[DEBUG-MODE] <light_purple>[AfroPets2] <yellow>" + message));
            } else {
                Bukkit.getConsoleSender().sendMessage(MiniMessage.miniMessage().deserialize("<gold>[DEBUG-MODE] <light_purple>[AfroPets2] <white>" + message));
            }
        }
    }
}
