/*
 * Integration tests follow a pet's life: file loading at enable, following its owner, name tag
 * styling, per-player visibility, removal of leftover entities, and despawning and respawning with
 * its owner's state. Most checks read the entity dump, whose lines carry positions, passengers,
 * hidden-from lists and the pet's persistent data tags.
 */
package com.telnonex.afroPets2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class PetIT extends ServerTest {

    @Test
    void enableLoadsTheFilesAndDisableDespawnsThePets() throws Exception {
        start();
        String out = String.join("\n", server.printed);
        // Colours must load before pets, since pets.yml names colours from colors.yml.
        assertTrue(out.indexOf("Loaded 4 from colors.yml") < out.indexOf("Loaded 3 pets from pets.yml"), out);
        for (String file : new String[]{"config.yml", "pets.yml", "groups.yml", "colors.yml", "messages.yml", "menu.yml", "playerdata.db"}) {
            assertTrue(Files.exists(folder.resolve("plugins/AfroPets2/" + file)), file);
        }
        run("join Alex", "op Alex", "Alex /afropets show cat");
        assertTrue(run("stop").contains("Saving player data and closing database connections..."));
        assertEquals("", run("entities"));
        // Clearing server keeps the after-each hook from stopping the already stopped server
        // again.
        server = null;
    }

    @Test
    void petFollowsTheSpotBehindItsOwnerAtItsSpeed() throws Exception {
        start();
        run("join Alex", "op Alex", "Alex /afropets show cat", "tp Alex 10 64 10 90");
        // Two ticks after the owner moves, the stand is still near spawn, so the pet travels over
        // time rather than teleporting.
        assertTrue(run("tick 2", "entities").contains("ARMOR_STAND at world 1.13 65.50 0.94 yaw 90.0 passengers"));
        String out = run("tick 300", "entities");
        // After three hundred ticks the pet rests behind the owner, its text display 0.15 above
        // the item display.
        assertTrue(out.contains("ITEM_DISPLAY at world 10.84 65.50 9.00"), out);
        assertTrue(out.contains("TEXT_DISPLAY at world 10.84 65.65 9.00"), out);
    }

    @Test
    void nameTagHasThePetsBackgroundColourAndOpacity() throws Exception {
        start();
        String out = run("join Alex", "op Alex", "Alex /afropets show cat", "join Bob", "/afropets admin set Bob fox", "entities");
        // Background rgb and alpha follow each pet's configured colour and opacity, and the fox
        // name's player placeholder becomes the owner's name.
        assertTrue(out.contains("text \"Cat\" background rgb(174,0,242) alpha 153"), out);
        assertTrue(out.contains("text \"Bob's Fox\" background rgb(46,139,87) alpha 127"), out);
    }

    @Test
    void petIsSeenOnlyByPlayersWithinTheVisibleDistance() throws Exception {
        start();
        run("join Alex", "join Bob", "tp Bob 100 64 0", "op Alex", "Alex /afropets show cat");
        // All four entities are hidden from a player a hundred blocks away and shown again within
        // five, checked ten ticks after each move.
        assertEquals(4, count(run("tick 1", "entities"), "hidden from [Bob]"));
        assertFalse(run("tp Bob 5 64 0", "tick 10", "entities").contains("hidden from"));
        assertEquals(4, count(run("tp Bob 100 64 0", "tick 10", "entities"), "hidden from [Bob]"));
    }

    @Test
    void leftoverPetEntitiesNearAnOwnerAreRemoved() throws Exception {
        start();
        run("join Alex", "op Alex");
        Player alex = Bukkit.getOfflinePlayer("Alex").getPlayer();
        ArmorStand leftover = alex.getWorld().spawn(alex.getLocation().add(2, 0, 0), ArmorStand.class);
        // Only the entity tagged with the plugin's pet id key counts as leftover; the untagged
        // stand beside it must survive.
        leftover.getPersistentDataContainer().set(new NamespacedKey(Bukkit.getPluginManager().getPlugin("AfroPets2"), "afropets_pet_id"), PersistentDataType.STRING, UUID.randomUUID().toString());
        ArmorStand plain = alex.getWorld().spawn(alex.getLocation().add(2, 0, 0), ArmorStand.class);
        run("Alex /afropets show cat", "tick 1");
        assertTrue(leftover.isDead());
        assertFalse(plain.isDead());
        assertEquals(4, count(run("entities"), "afropets_pet_id"));
    }

    @Test
    void petLeavesAndComesBackWithItsOwner() throws Exception {
        start();
        run("join Alex", "op Alex", "Alex /afropets show cat", "join Bob");
        // Each pair makes the pet vanish, then brings it back: quit and join, death and respawn,
        // spectator and back, invisibility ended by remove or clear.
        String[][] steps = {{"quit Alex", "join Alex"}, {"kill Alex", "respawn Alex"}, {"gamemode Alex spectator", "gamemode Alex creative"},
                {"effect Alex invisibility add", "effect Alex invisibility remove"}, {"effect Alex invisibility add", "effect Alex invisibility clear"}};
        for (String[] step : steps) {
            assertEquals("", run(step[0], "entities"), step[0]);
            assertEquals(4, count(run(step[1], "entities"), "afropets_pet_owner"), step[1]);
        }
        // Another player's death must leave the pet alone, while a world change removes it.
        run("gamemode Alex survival", "kill Bob", "respawn Bob");
        assertEquals(4, count(run("entities"), "afropets_pet_owner"));
        assertEquals("", run("world Alex world_nether", "entities"));
    }
}
