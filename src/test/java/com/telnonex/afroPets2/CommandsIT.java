/*
 * Integration tests drive the packaged plugin through console lines and check printed chat, entity
 * dumps and tab results for every afropets subcommand. Each test starts a fresh server in a
 * temporary folder, joins players, grants op or single permissions, then matches lines prefixed by
 * the receiver or console. Pet names, colours and texts come from the jar's default YAML files, so
 * those files and these expectations change together.
 */
package com.telnonex.afroPets2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsIT extends ServerTest {

    @Test
    void helpAndAboutAnswerPlayersAndTheConsole() throws Exception {
        start();
        run("join Alex", "join Bob", "op Alex");
        // A joined player with neither op nor permission is refused, while an op and the console
        // both get the help lines.
        assertTrue(run("Bob /afropets help").contains("[Bob] AfroPets2 You don't have permission for this command!"));
        assertTrue(run("Alex /afropets help").contains("[Alex] » /afropets hide - hides your pet"));
        assertTrue(run("/afropets help").contains("[console] » /afropets hide - hides your pet"));
        assertTrue(run("Bob /afropets about").contains("[Bob] » Version: 2.0-BETA"));
        assertTrue(run("/afropets about").contains("[console] » Version: 2.0-BETA"));
        assertTrue(run("Bob /afropets admin help").contains("[Bob] AfroPets2 You don't have permission for this command!"));
        assertTrue(run("Alex /afropets admin help").contains("[Alex] » /afropets admin reload - reloads the files"));
        assertTrue(run("/afropets admin help").contains("[console] » /afropets admin reload - reloads the files"));
        assertTrue(run("Bob /afropets admin about").contains("[Bob] AfroPets2 You don't have permission for this command!"));
        // Three pets, four colours and sqlite come from the default pets.yml, colors.yml and
        // storage setting.
        assertTrue(run("Alex /afropets admin about").contains("[Alex] » Pets: 3\n[Alex] » Colors: 4\n[Alex] » Storage: sqlite"));
        assertTrue(run("/afropets admin about").contains("[console] AfroPets2 2.0-BETA\n[console] » Pets: 3"));
    }

    @Test
    void showSpawnsThePetAndStoresIt() throws Exception {
        start();
        // One call both spawns the pet and prints the entity dump, so out holds the chat reply and
        // every entity line.
        String out = run("join Alex", "perm Alex afropets.show", "perm Alex afropets.pet.cat", "Alex /afropets show cat", "entities");
        assertTrue(out.contains("[Alex] AfroPets2 Your pet Cat is here!"), out);
        assertEquals(1, count(out, "ITEM_DISPLAY"), out);
        assertEquals(1, count(out, "TEXT_DISPLAY"), out);
        // A shown pet is four entities: one item display, one text display and two armor stands.
        assertEquals(2, count(out, "ARMOR_STAND"), out);
        assertTrue(out.contains("text \"Cat\""), out);

        // Restarting over the same folder checks that the choice was stored and that rejoining
        // respawns all four tagged entities.
        server.run("stop");
        start();
        assertEquals(4, count(run("join Alex", "entities"), "afropets_pet_name=<gold>Cat"));
    }

    @Test
    void showWithoutExactlyOnePetAnswersWithItsUsage() throws Exception {
        start();
        run("join Alex", "op Alex");
        // The exact match rules out any extra output, for both zero and two pet names.
        assertEquals("[Alex] AfroPets2 Correct usage: /afropets show [pet]\n", run("Alex /afropets show"));
        assertEquals("[Alex] AfroPets2 Correct usage: /afropets show [pet]\n", run("Alex /afropets show cat dog"));
    }

    @Test
    void showRefusesAnUnknownPetAndOneWithoutItsPermission() throws Exception {
        start();
        run("join Alex", "perm Alex afropets.show");
        assertTrue(run("Alex /afropets show wolf").contains("[Alex] AfroPets2 This pet doesn't exist!"));
        assertTrue(run("Alex /afropets show cat").contains("[Alex] AfroPets2 You don't have permission for this pet!"));
        // Neither refusal may leave an entity behind.
        assertEquals("", run("entities"));
    }

    @Test
    void hideDespawnsAndForgetsThePet() throws Exception {
        start();
        run("join Alex", "op Alex");
        // A second hide is refused again, so hiding also clears the stored choice.
        assertTrue(run("Alex /afropets hide").contains("[Alex] AfroPets2 You don't have a pet!"));
        assertTrue(run("Alex /afropets show dog", "Alex /afropets hide").contains("[Alex] AfroPets2 Your pet is hidden."));
        assertEquals("", run("entities"));
        assertTrue(run("Alex /afropets hide").contains("You don't have a pet!"));
    }

    @Test
    void adminSetsAndRemovesAPlayersPet() throws Exception {
        start();
        run("join Bob");
        assertTrue(run("/afropets admin set Bob dog").contains("[console] AfroPets2 Bob now has the pet dog."));
        assertEquals(2, count(run("entities"), "afropets_pet_name=<yellow>Dog"));
        assertTrue(run("/afropets admin remove Carl").contains("[console] AfroPets2 This player is not online!"));
        assertTrue(run("/afropets admin remove Bob").contains("[console] AfroPets2 The pet of Bob was removed."));
        assertEquals("", run("entities"));
        assertTrue(run("Bob /afropets admin remove Bob").contains("You don't have permission for this command!"));
    }

    @Test
    void adminReloadRespawnsPetsFromTheReloadedFiles() throws Exception {
        start();
        run("join Alex", "op Alex", "Alex /afropets show cat");
        // Renaming the shown cat in pets.yml proves reload respawns live pets from the new file.
        write("pets.yml", fromJar("pets.yml").replace("\"<gold>Cat\"", "\"<gold>Kitty\""));
        assertTrue(run("/afropets admin reload").contains("[console] AfroPets2 Files reloaded."));
        assertTrue(run("entities").contains("text \"Kitty\""));
    }

    @Test
    void adminReloadTakesConfigDefaultsAndColoursJustAdded() throws Exception {
        start();
        run("join Alex", "op Alex", "Alex /afropets show cat");
        // Reload must pick up the new default position values and the orange colour defined only
        // now; the expected item display location follows from them.
        write("config.yml", fromJar("config.yml") + "\nupdate-notifications: false\ndefault-values: {pet-speed: 1.0, position: {radians: 220, height-offset: 3.0, distance-behind: 1.3}}\n");
        write("colors.yml", fromJar("colors.yml") + "  orange: {r: 255, g: 128, b: 0}\n");
        write("pets.yml", fromJar("pets.yml").replace("background_color: purple", "background_color: orange"));
        String out = run("/afropets admin reload", "tick 1", "entities");
        assertTrue(out.contains("Loaded 3 pets from pets.yml"), out);
        assertTrue(out.contains("ITEM_DISPLAY at world -1.00 67.00 -0.84"), out);
    }

    @Test
    void tabCompletesEachArgument() throws Exception {
        start();
        run("join Alex", "join Bob");
        // Suggestions print in the completer's order, joined by commas.
        assertEquals("[tab] menu, help, hide, show, about, admin\n", run("tab Alex /afropets "));
        assertEquals("[tab] help, hide\n", run("tab Alex /afropets h"));
        assertEquals("[tab] cat\n", run("tab Alex /afropets show c"));
        assertEquals("[tab] set, about, remove, reload, help\n", run("tab Alex /afropets admin "));
        assertEquals("[tab] Alex, Bob\n", run("tab Alex /afropets admin set "));
        assertEquals("[tab] fox\n", run("tab Alex /afropets admin set Bob f"));
        assertEquals("[tab] Bob\n", run("tab Alex /afropets admin remove B"));
        // Nothing follows a player name under remove, so the list is empty.
        assertEquals("[tab] \n", run("tab Alex /afropets admin remove Bob "));
    }
}
