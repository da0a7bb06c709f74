package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.joml.Matrix4f;

/** Stand-in for an entity on a Paper server: one class serves armour stands, item displays and text displays. */
public class StandInEntity implements ArmorStand, ItemDisplay, TextDisplay {
    private static int lastId;

    final int id = ++lastId;
    final StandInServer server;
    private final EntityType type;
    private final UUID uuid;
    Location location;
    boolean dead;
    private final List<Entity> passengers = new ArrayList<>();
    /** Players who see the entity otherwise than by default: hidden from if visible by default, else shown to. A player who joins again starts afresh. */
    final Set<Player> notByDefault = new HashSet<>();
    boolean visibleByDefault = true;
    private final StandInDataContainer data = new StandInDataContainer();
    private boolean invisible;
    private ItemStack item;
    private Component text;
    private Color background;

    StandInEntity(StandInServer server, EntityType type, Location location, UUID uuid) {
        this.server = server;
        this.type = type;
        this.location = location;
        this.uuid = uuid;
    }

    @Override
    public EntityType getType() { return type; }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    // A passenger moves with its vehicle.
    @Override
    public boolean teleport(Location to) {
        // Always succeeds, whereas Paper refuses a plain teleport of an entity that carries
        // passengers.
        location = to.clone();
        for (Entity passenger : passengers) passenger.teleport(to);
        return true;
    }

    @Override
    public void setRotation(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        passenger.teleport(location);
        return passengers.add(passenger);
    }

    @Override
    public boolean removePassenger(Entity passenger) { return passengers.remove(passenger); }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (StandInEntity e : server.entities) {
            if (e != this && e.getWorld() == getWorld() && Math.abs(e.location.getX() - location.getX()) <= x
                    && Math.abs(e.location.getY() - location.getY()) <= y && Math.abs(e.location.getZ() - location.getZ()) <= z) {
                nearby.add(e);
            }
        }
        return nearby;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public boolean isDead() { return dead; }

    @Override
    public void remove() {
        dead = true;
        server.entities.remove(this);
    }

    @Override
    public void setVisibleByDefault(boolean visible) { visibleByDefault = visible; }

    @Override
    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    @Override
    public void setItemStack(ItemStack item) { this.item = item; }

    @Override
    public void text(Component text) { this.text = text; }

    @Override
    public void setBackgroundColor(Color background) { this.background = background; }

    // Settings that only change how the client draws the entity.
    @Override
    public void setGravity(boolean gravity) { }

    @Override
    public void setInvulnerable(boolean invulnerable) { }

    @Override
    public void setCustomNameVisible(boolean visible) { }

    @Override
    public void setInterpolationDuration(int ticks) { }

    @Override
    public void setInterpolationDelay(int ticks) { }

    @Override
    public void setTransformationMatrix(Matrix4f matrix) { }

    @Override
    public void setBillboard(Billboard billboard) { }

    @Override
    public void setItemDisplayTransform(ItemDisplayTransform transform) { }

    @Override
    public void setSeeThrough(boolean seeThrough) { }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("#" + id + " " + type + " at " + location);
        if (!passengers.isEmpty()) s.append(" passengers ").append(passengers.stream().map(p -> "#" + ((StandInEntity) p).id).toList());
        if (invisible) s.append(" invisible");
        if (item != null) s.append(" item ").append(item.getType());
        if (text != null) s.append(" text \"").append(StandInServer.plain(text)).append('"');
        if (background != null) s.append(" background ").append(background);
        if (!data.isEmpty()) s.append(" tags ").append(data);
        List<String> hiddenFrom = server.players.values().stream().filter(p -> visibleByDefault == notByDefault.contains(p)).map(Player::getName).sorted().toList();
        if (!hiddenFrom.isEmpty()) s.append(" hidden from ").append(hiddenFrom);
        return s.toString();
    }
}
