/*
 * Spawns and moves one owner's pet as a small group of entities. A player-head ItemDisplay rides
 * an invisible ArmorStand, and when the name is shown a TextDisplay rides a second ArmorStand. All
 * of these entities start hidden from everyone. A repeating task shows or hides them per player
 * based on distance, and a visibleTo set records who can currently see them. Every entity gets the
 * same pet id, display name and owner UUID in its persistent data. The caller must call spawn
 * before teleportNearOwner, because moving reads the support stand. It ends with despawn, which
 * stops the task and removes the entities.
 */
package com.telnonex.afroPets2;

import com.telnonex.afroPets2.utils.FilesManager;
import com.telnonex.afroPets2.utils.FormatMessage;
import com.telnonex.afroPets2.utils.ItemManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.joml.Matrix4f;

public class PetSpawner {
    private final AfroPets2 plugin;
    private final Player owner;
    private final String displayName;
    private final String textureBase64;
    private final float scale;
    private final boolean showName;

    /**
     * Null until spawn is called; the visibility task and teleportNearOwner stop early once it is
     * null or dead.
     */
    private ItemDisplay petDisplay;
    private TextDisplay nameDisplay;

    /**
     * Invisible vehicle for petDisplay; its position is the pet's current location that each move
     * interpolates from.
     */
    private ArmorStand supportStand;
    private ArmorStand supportTagStand;

    /**
     * Players currently shown the pet's entities, so that show/hide is sent only when a player
     * crosses the distance limit, not on every run.
     */
    private final Set<Player> visibleTo = new HashSet<>();

    private BukkitRunnable visibilityTask;

    private final ItemManager itemManager;
    private final FilesManager filesManager;
    private final FormatMessage formatMessage;

    private final Pet pet;

    /**
     * Keys under the plugin's namespace that mark each spawned entity with the pet id, display
     * name and owner.
     */
    private final NamespacedKey keyPetId;
    private final NamespacedKey keyPetName;
    private final NamespacedKey keyOwner;

    /**
     * Regenerated on every spawn call, so each spawned instance of the same pet has its own id.
     */
    private UUID petId;

    /**
     * Copies name, texture, scale and name visibility out of the pet once, so later changes to a
     * Pet object would not reach an existing spawner.
     */
    public PetSpawner(AfroPets2 plugin, Player owner, Pet pet) {
        this.plugin = plugin;
        this.owner = owner;
        this.pet = pet;
        this.displayName = pet.getDisplayName();
        this.textureBase64 = pet.getTexture();
        this.scale = pet.getScale();
        this.showName = pet.isShowDisplayName();
        this.itemManager = plugin.getItemManager();
        this.filesManager = plugin.getFilesManager();
        this.formatMessage = plugin.getFormatMessage();

        // Inicializácia NBT kľúčov
        this.keyPetId = new NamespacedKey(plugin, "afropets_pet_id");
        this.keyPetName = new NamespacedKey(plugin, "afropets_pet_name");
        this.keyOwner = new NamespacedKey(plugin, "afropets_pet_owner");
    }

    public void spawn() {
        // Must be set before the applyPetNBT calls below, which write petId.toString().
        this.petId = UUID.randomUUID();

        // All entities start 1.5 blocks above the owner's feet; the name parts go 0.3 higher
        // again.
        Location loc = owner.getLocation().add(0, 1.5, 0);
        World world = owner.getWorld();

        petDisplay = world.spawn(loc, ItemDisplay.class);
        petDisplay.setItemStack(itemManager.createPlayerHead(displayName, textureBase64));
        petDisplay.setItemDisplayTransform(ItemDisplay.ItemDisplayTransform.FIXED);
        petDisplay.setGravity(false);
        petDisplay.setInvulnerable(true);
        // Hidden from everyone after spawning; only the visibility task's showEntity calls make it
        // visible to a player.
        petDisplay.setVisibleByDefault(false);
        // Transformation changes blend over one tick with no delay.
        petDisplay.setInterpolationDuration(1);
        petDisplay.setInterpolationDelay(0);
        petDisplay.setTransformationMatrix(new Matrix4f().scale(scale));

        supportStand = owner.getLocation().getWorld().spawn(loc, ArmorStand.class);
        supportStand.setGravity(false);
        supportStand.setInvisible(true);
        supportStand.setInvulnerable(true);
        supportStand.setVisibleByDefault(false);

        // The pet and its stand carry the same three tags, which links them to one pet id and
        // owner.
        applyPetNBT(petDisplay);
        applyPetNBT(supportStand);

        if (showName) {
            // The text and its stand exist only when the pet's name is set to be shown; later code
            // checks nameDisplay for null to know this.
            nameDisplay = world.spawn(loc.clone().add(0, 0.3, 0), TextDisplay.class);
            nameDisplay.text(MiniMessage.miniMessage().deserialize(formatMessage.formatAll(owner, displayName.replace("{PLAYER}", owner.getName()))));
            nameDisplay.setBillboard(Display.Billboard.VERTICAL);
            nameDisplay.setSeeThrough(true);
            PetsColor background = plugin.getPetManager().getColor(pet.getBackgroundColor());
            // Opacity is a percentage turned into alpha with integer math, e.g. 50 gives
            // 50*255/100 = 127 and 100 gives 255.
            nameDisplay.setBackgroundColor(Color.fromARGB(pet.getBackgroundOpacity() * 255 / 100, background.getR(), background.getG(), background.getB()));
            nameDisplay.setTransformationMatrix(new Matrix4f().scale(scale));
            nameDisplay.setInvulnerable(true);
            nameDisplay.setVisibleByDefault(false);
            nameDisplay.setCustomNameVisible(false);

            supportTagStand = world.spawn(loc.clone().add(0, 0.3, 0), ArmorStand.class);
            supportTagStand.setGravity(false);
            supportTagStand.setInvisible(true);
            supportTagStand.setInvulnerable(true);
            supportTagStand.setVisibleByDefault(false);

            applyPetNBT(nameDisplay);
            applyPetNBT(supportTagStand);
        }

        startVisibilityTask();
    }

    /**
     * Every 10 ticks, starting right away, the task compares each online player's distance to the
     * pet with the "visible-distance" config value, which is read on each run. It shows all pet
     * entities to players within range who are not yet in visibleTo, and hides them from players
     * out of range who are. It cancels itself once the display is null or dead.
     */
    private void startVisibilityTask() {
        visibilityTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (petDisplay == null || petDisplay.isDead()) {
                    cancel();
                    return;
                }

                Location origin = petDisplay.getLocation();
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Players in another world are skipped, because Location.distance cannot
                    // measure between worlds.
                    if (!player.getWorld().equals(origin.getWorld())) {
                        continue;
                    }
                    double distance = player.getLocation().distance(origin);
                    if (distance <= filesManager.config.getInt("visible-distance")) {
                        // The check against visibleTo makes the show calls run once per approach
                        // rather than every 10 ticks.
                        if (!visibleTo.contains(player)) {
                            player.showEntity(plugin, petDisplay);
                            player.showEntity(plugin, supportStand);
                            if (nameDisplay != null) {
                                player.showEntity(plugin, nameDisplay);
                                player.showEntity(plugin, supportTagStand);
                            }
                            visibleTo.add(player);
                        }
                    } else {
                        if (visibleTo.contains(player)) {
                            player.hideEntity(plugin, petDisplay);
                            player.hideEntity(plugin, supportStand);
                            if (nameDisplay != null) {
                                player.hideEntity(plugin, nameDisplay);
                                player.hideEntity(plugin, supportTagStand);
                            }
                            visibleTo.remove(player);
                        }
                    }
                }
            }
        };

        visibilityTask.runTaskTimer(plugin, 0L, 10L);
    }

    /**
     * Computes a target point at distanceBehind blocks from the owner, in the direction yaw plus
     * the pet's angle, and heightOffset above. It then moves the support stand part of the way
     * there, and the name stand follows 0.3*scale higher. It does nothing before spawn or after
     * the display is gone.
     */
    public void teleportNearOwner() {
        if (petDisplay == null || petDisplay.isDead()) return;
        double speed = pet.getSpeed();

        Location ownerLoc = owner.getLocation().clone();

        double distanceBehind = pet.getDistanceBehind();
        double heightOffset = pet.getHeightOffset();

        // Example: yaw 0, angle 90 and distanceBehind 2 give 90°, so cos = 0 and sin = 1, and the
        // target is x+0, z+2 from the owner.
        double angleRad = Math.toRadians(ownerLoc.getYaw() + pet.getRadiansValue());
        Location targetLoc = ownerLoc.clone();
        targetLoc.setX(ownerLoc.getX() + distanceBehind * Math.cos(angleRad));
        targetLoc.setZ(ownerLoc.getZ() + distanceBehind * Math.sin(angleRad));
        targetLoc.setY(ownerLoc.getY() + heightOffset);
        targetLoc.setPitch(0);

        Location currentLoc = supportStand.getLocation();

        // Each axis closes a fraction of the gap, given by smoothstep(speed), so repeated calls
        // ease toward the target instead of snapping.
        double newX = interpolate(currentLoc.getX(), targetLoc.getX(), speed);
        double newY = interpolate(currentLoc.getY(), targetLoc.getY(), speed);
        double newZ = interpolate(currentLoc.getZ(), targetLoc.getZ(), speed);

        Location newLoc = new Location(currentLoc.getWorld(), newX, newY, newZ, ownerLoc.getYaw(), 0);

        // Bukkit does not teleport an entity that has passengers, so the display is taken off, the
        // stand is moved, and the display is mounted again.
        supportStand.removePassenger(petDisplay);
        supportStand.teleport(newLoc);

        // The head is turned to the owner's yaw with zero pitch before it rides the stand again.
        petDisplay.setRotation(ownerLoc.getYaw(), 0f);
        supportStand.addPassenger(petDisplay);

        if (nameDisplay != null) {
            // The tag height grows with scale, e.g. a scale of 2 puts it 0.6 blocks above the pet.
            Location nameTagLoc = newLoc.clone().add(0, 0.3 * scale, 0);

            supportTagStand.removePassenger(nameDisplay);
            supportTagStand.teleport(nameTagLoc);
            supportTagStand.addPassenger(nameDisplay);

            nameDisplay.setRotation(0, 0);
        }
    }

    /**
     * Can be called before spawn or more than once, because every step checks for null or dead
     * entities.
     */
    public void despawn() {
        // Cancelled first so that no later run of the task can show the entities again.
        if (visibilityTask != null) visibilityTask.cancel();

        if (petDisplay != null && !petDisplay.isDead()) petDisplay.remove();
        if (nameDisplay != null && !nameDisplay.isDead()) nameDisplay.remove();
        if (supportStand != null && !supportStand.isDead()) supportStand.remove();
        if (supportTagStand != null && !supportTagStand.isDead()) supportTagStand.remove();

        // Clears the per-player visibility state that the task kept for each player still in
        // visibleTo.
        for (Player player : visibleTo) {
            player.hideEntity(plugin, petDisplay);
            player.hideEntity(plugin, supportStand);
            if (nameDisplay != null) {
                player.hideEntity(plugin, nameDisplay);
                player.hideEntity(plugin, supportTagStand);
            }
        }
        visibleTo.clear();
    }

    /**
     * Smooth interpolation
     */
    private double interpolate(double current, double target, double speed) {
        // Smoothstep of speed: 0.5 gives 0.25*2 = 0.5, 0.2 gives 0.04*2.6 = 0.104, and 1 gives 1,
        // which jumps straight to the target.
        double t = speed;
        t = t * t * (3 - 2 * t);
        return current + (target - current) * t;
    }

    public Pet getPet() {
        return pet;
    }

    /**
     * Writes the same three string tags to the entity; petId must already be set by spawn.
     */
    private void applyPetNBT(Entity entity) {
        PersistentDataContainer container = entity.getPersistentDataContainer();
        container.set(keyPetId, PersistentDataType.STRING, petId.toString());
        container.set(keyPetName, PersistentDataType.STRING, pet.getDisplayName());
        container.set(keyOwner, PersistentDataType.STRING, owner.getUniqueId().toString());
    }

    public UUID getId() {
        return this.petId;
    }
}
