package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import standin.inventory.CraftMetaItem;

/**
 * Stand-in for a Paper server: loads one plug-in jar in its own class loader, holds worlds, players
 * and entities, and takes typed console lines (see the README). Tasks run only as ticks pass.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler, ItemFactory {
    final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    final List<StandInEntity> entities = new ArrayList<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    /** Every line printed so far. */
    public final List<String> printed = new ArrayList<>();
    private final JavaPlugin plugin;
    private long tick;

    private record Handler(Listener listener, Method method) { }

    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() { return "console"; }

        @Override
        public boolean hasPermission(String permission) { return true; }

        @Override
        public void sendMessage(Component message) { print("console", plain(message)); }
    };

    public StandInServer(File folder, File jar, boolean placeholderApi) throws Exception {
        Bukkit.setServer(this);
        if (placeholderApi) plugins.put("PlaceholderAPI", new PlaceholderAPIPlugin());
        FileConfiguration yml = new FileConfiguration();
        try (JarFile jarFile = new JarFile(jar)) {
            yml.loadFromString(new String(jarFile.getInputStream(jarFile.getEntry("plugin.yml")).readAllBytes(), StandardCharsets.UTF_8));
        }
        String name = yml.getString("name");
        ConfigurationSection commandSection = yml.getConfigurationSection("commands");
        // Only the names under commands become commands; the aliases and the plugin:command form
        // that Paper registers are not.
        if (commandSection != null) for (String command : commandSection.getKeys(false)) commands.put(command, new PluginCommand());
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, yml.getString("version")), new File(folder, "plugins/" + name), loader, logger(name), commands);
        plugins.put(name, plugin);
        plugin.getDataFolder().mkdirs();
        print("server", "Enabling " + name + " v" + yml.getString("version"));
        plugin.onEnable();
        print("server", "Done");
    }

    /** Starts in ./run with the plug-in jar, [--papi] loads the PlaceholderAPI stand-in first. */
    public static void main(String[] args) throws Exception {
        boolean papi = args[0].equals("--papi");
        StandInServer server = new StandInServer(new File("run"), new File(args[papi ? 1 : 0]), papi);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            server.run(line);
            if (line.trim().equals("stop")) return;
        }
        server.run("stop");
    }

    /** Runs one console line and gives back the lines it printed. */
    public List<String> run(String line) {
        int from = printed.size();
        try {
            execute(line.stripLeading(), line.trim().split(" +"));
        } catch (RuntimeException e) {
            print("server", "Error: " + e);
        }
        return new ArrayList<>(printed.subList(from, printed.size()));
    }

    private void execute(String line, String[] w) {
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1), false);
            return;
        }
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "quit" -> {
                callEvent(new PlayerQuitEvent(player(w[1])));
                players.remove(w[1]);
            }
            case "op" -> ops.add(w[1]);
            case "perm" -> permissions.computeIfAbsent(w[1], k -> new HashSet<>()).add(w[2]);
            case "tick" -> tick(Integer.parseInt(w[1]));
            case "tp" -> {
                StandInPlayer p = player(w[1]);
                p.location = new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), w.length > 5 ? Float.parseFloat(w[5]) : p.location.getYaw(), 0);
            }
            case "world" -> {
                StandInPlayer p = player(w[1]);
                p.location = new Location(world(w[2]), p.location.getX(), p.location.getY(), p.location.getZ(), p.location.getYaw(), 0);
                callEvent(new PlayerChangedWorldEvent(p));
            }
            case "kill" -> {
                player(w[1]).dead = true;
                callEvent(new PlayerDeathEvent(player(w[1])));
            }
            case "respawn" -> {
                player(w[1]).dead = false;
                callEvent(new PlayerRespawnEvent(player(w[1])));
            }
            case "gamemode" -> {
                GameMode mode = GameMode.valueOf(w[2].toUpperCase());
                callEvent(new PlayerGameModeChangeEvent(player(w[1]), mode));
                player(w[1]).gameMode = mode;
            }
            case "effect" -> callEvent(new EntityPotionEffectEvent(player(w[1]), PotionEffectType.valueOf(w[2].toUpperCase()),
                    switch (w[3]) {
                        case "add" -> EntityPotionEffectEvent.Action.ADDED;
                        case "clear" -> EntityPotionEffectEvent.Action.CLEARED;
                        default -> EntityPotionEffectEvent.Action.REMOVED;
                    }));
            case "entities" -> entities.forEach(e -> print("entities", e.toString()));
            case "inv" -> showInventory(player(w[1]));
            case "click" -> {
                StandInPlayer p = player(w[1]);
                if (p.view == null) print("server", p.getName() + " has no inventory open");
                else callEvent(new InventoryClickEvent(p.view, Integer.parseInt(w[2])));
            }
            case "tab" -> dispatch(player(w[1]), line.split(" ", 3)[2].substring(1), true);
            case "papi" -> print("papi", PlaceholderAPI.setPlaceholders(player(w[1]), line.split(" ", 3)[2]));
            case "stop" -> {
                print("server", "Stopping the server");
                plugin.onDisable();
            }
            default -> {
                if (w.length > 1 && w[1].startsWith("/")) dispatch(player(w[0]), line.split(" ", 2)[1].substring(1), false);
                else print("server", "Unknown console line: " + line);
            }
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, n -> new World() {
            @Override
            public String getName() { return n; }

            @Override
            public <T extends Entity> T spawn(Location location, Class<T> type) {
                EntityType entityType = type == ArmorStand.class ? EntityType.ARMOR_STAND : type == ItemDisplay.class ? EntityType.ITEM_DISPLAY : EntityType.TEXT_DISPLAY;
                StandInEntity entity = new StandInEntity(StandInServer.this, entityType, location.clone(), UUID.randomUUID());
                entities.add(entity);
                return type.cast(entity);
            }
        });
    }

    private void join(String name) {
        if (players.containsKey(name)) throw new IllegalArgumentException(name + " is already online");
        StandInPlayer player = newPlayer(name);
        players.put(name, player);
        print("server", name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
    }

    // Every player, online or not, starts at the spawn of the main world.
    private StandInPlayer newPlayer(String name) {
        return new StandInPlayer(this, name, new Location(world("world"), 0, 64, 0, 0, 0));
    }

    private void dispatch(CommandSender sender, String text, boolean tab) {
        String[] parts = tab ? text.split(" ", -1) : text.trim().split(" +");
        PluginCommand command = commands.get(parts[0]);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        // Like Paper, completes the command's own name until an argument is begun.
        if (tab && args.length == 0) {
            print("tab", parts[0]);
            return;
        }
        // A false result from onCommand is dropped, whereas Paper then sends the usage text from
        // plugin.yml; the command's permission is not checked either.
        try {
            if (tab) print("tab", String.join(", ", command.getTabCompleter().onTabComplete(sender, command, parts[0], args)));
            else command.getExecutor().onCommand(sender, command, parts[0], args);
        } catch (RuntimeException e) {
            sender.sendMessage(Component.text("An internal error occurred while attempting to perform this command"));
            print("log", "Unhandled exception executing command '" + text + "': " + e);
            e.printStackTrace();
        }
    }

    private void showInventory(StandInPlayer player) {
        if (player.view == null) {
            print("inv", player.getName() + " has no inventory open");
            return;
        }
        StandInInventory inventory = (StandInInventory) player.view.getTopInventory();
        print("inv", inventory.title.replaceAll("§.", "") + " (" + inventory.getSize() / 9 + " rows)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            String lore = meta.lore() == null ? "" : " | " + String.join(" / ", meta.lore().stream().map(StandInServer::plain).toList());
            print("inv", slot + ": " + item.getType() + (meta.displayName() == null ? "" : " \"" + plain(meta.displayName()) + "\"") + lore);
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.next != tick) continue;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    print("log", "A task generated an exception: " + e);
                    e.printStackTrace();
                }
                if (task.period > 0) task.next += task.period;
                else task.cancelled = true;
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    static String plain(Component component) { return PlainTextComponentSerializer.plainText().serialize(component); }

    void print(String who, String text) {
        for (String line : text.split("\n")) {
            System.out.println("[" + who + "] " + line);
            printed.add("[" + who + "] " + line);
        }
    }

    boolean hasPermission(String player, String permission) {
        // Ops pass every check and others only their granted nodes, whereas Paper also grants
        // nodes that default to true and withholds from ops those that default to false.
        return ops.contains(player) || permissions.getOrDefault(player, Set.of()).contains(permission);
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new java.util.logging.Handler() {
            @Override
            public void publish(LogRecord record) { print("log", "[" + name + "] " + record.getLevel() + ": " + record.getMessage()); }

            @Override
            public void flush() { }

            @Override
            public void close() { }
        });
        return logger;
    }

    @Override
    public CommandSender getConsoleSender() { return console; }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public ItemFactory getItemFactory() { return this; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        // The result is always a Player object, even for a name that is not online, where Paper
        // gives a plain offline player; a new object is built on each call for such a name.
        return players.containsKey(name) ? players.get(name) : newPlayer(name);
    }

    /**
     * Any size is accepted, whereas Paper throws IllegalArgumentException unless it is a multiple
     * of 9 from 9 to 54.
     */
    @Override
    public Inventory createInventory(InventoryHolder holder, int size, String title) { return new StandInInventory(holder, size, title); }

    /**
     * Every material gets the same meta, where Paper gives a type that fits it, such as skull meta
     * only for heads.
     */
    @Override
    public ItemMeta getItemMeta(Material material) { return new CraftMetaItem(); }

    /**
     * A fixed string, not read from any running server.
     */
    @Override
    public String getBukkitVersion() { return "1.21.4-R0.1-SNAPSHOT"; }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.add(new Handler(listener, method));
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in the order they were registered, each one for every event it accepts, so
        // EventPriority and ignoreCancelled have no effect here, unlike Paper.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                print("log", "Could not pass event " + event.getClass().getSimpleName() + ": " + cause);
                cause.printStackTrace();
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }

    /**
     * A period of zero runs once here, whereas Paper repeats such a timer every tick.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() { cancelled = true; }
    }
}
