package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in for Paper's JavaPlugin: set up by the stand-in server once it has loaded the jar. */
public abstract class JavaPlugin implements Plugin {
    private static final Map<ClassLoader, JavaPlugin> BY_LOADER = new ConcurrentHashMap<>();

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader loader;
    private Logger logger;
    private Map<String, PluginCommand> commands;

    public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader, Logger logger, Map<String, PluginCommand> commands) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = logger;
        this.commands = commands;
        BY_LOADER.put(loader, this);
    }

    public static JavaPlugin getProvidingPlugin(Class<?> type) {
        JavaPlugin plugin = BY_LOADER.get(type.getClassLoader());
        if (plugin == null) throw new IllegalArgumentException(type + " is not provided by a plugin class loader");
        return plugin;
    }

    public void onEnable() { }

    public void onDisable() { }

    @Override
    public String getName() { return description.getName(); }

    public Server getServer() { return server; }

    public PluginDescriptionFile getDescription() { return description; }

    public File getDataFolder() { return dataFolder; }

    public Logger getLogger() { return logger; }

    /**
     * Exact, case-sensitive map lookup; Bukkit lowercases the name and also tries the plugin:name
     * form.
     */
    public PluginCommand getCommand(String name) { return commands.get(name); }

    // Resources come from the plug-in's own jar, not from the server's class path.
    public InputStream getResource(String name) {
        try {
            URL url = loader.findResource(name);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void saveResource(String name, boolean replace) {
        File target = new File(dataFolder, name);
        // Returns silently here, whereas Bukkit logs a warning that the file already exists.
        if (target.exists() && !replace) return;
        try (InputStream in = getResource(name)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + name + ": " + e);
        }
    }
}
