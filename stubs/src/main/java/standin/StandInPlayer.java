package standin;

import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;

/** Stand-in for a player on a Paper server in offline mode: the id comes from the name. */
public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    GameMode gameMode = GameMode.SURVIVAL;
    InventoryView view;

    StandInPlayer(StandInServer server, String name, Location location) {
        super(server, EntityType.PLAYER, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        this.name = name;
    }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOnline() { return server.players.get(name) == this; }

    @Override
    public Player getPlayer() { return isOnline() ? this : null; }

    @Override
    public boolean hasPermission(String permission) { return server.hasPermission(name, permission); }

    @Override
    public void sendMessage(Component message) { server.print(name, StandInServer.plain(message)); }

    @Override
    public GameMode getGameMode() { return gameMode; }

    /**
     * The plugin is ignored; Paper keeps an entity hidden until each plugin that hid it shows it
     * again.
     */
    @Override
    public void showEntity(Plugin plugin, Entity entity) { see((StandInEntity) entity, true); }

    @Override
    public void hideEntity(Plugin plugin, Entity entity) { see((StandInEntity) entity, false); }

    private void see(StandInEntity entity, boolean visible) {
        if (visible == entity.visibleByDefault) entity.notByDefault.remove(this);
        else entity.notByDefault.add(this);
    }

    /**
     * Always false, unlike a real player lying in a bed.
     */
    @Override
    public boolean isSleeping() { return false; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(inventory);
        inventory.getViewers().add(this);
        server.callEvent(new InventoryOpenEvent(view));
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == null) return;
        InventoryView closed = view;
        view = null;
        closed.getTopInventory().getViewers().remove(this);
        server.callEvent(new InventoryCloseEvent(closed));
    }

    /**
     * Sends nothing, where Paper resends the inventory to the client.
     */
    @Override
    public void updateInventory() { }
}
