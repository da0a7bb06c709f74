/*
 * Integration tests open the pet selection menu and check its slot layout, paging, clicks and
 * locked-pet handling through inventory dumps. Fixed slots come from menu.yml; pet heads take the
 * slots it leaves free, in pets.yml order, and each head's last lore line tells whether the player
 * may select it.
 */
package com.telnonex.afroPets2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MenuIT extends ServerTest {

    @Test
    void menuShowsTheSlotsOfMenuYmlAndOneHeadPerPet() throws Exception {
        start();
        run("join Alex", "perm Alex afropets.menu", "perm Alex afropets.pet.cat");
        String out = run("Alex /afropets", "inv Alex");
        assertTrue(out.startsWith("[inv] AfroPets2 | Select pet (5 rows)\n[inv] 0: BLACK_STAINED_GLASS_PANE \" \"\n"), out);
        // Fourteen panes form the border of the default five-row menu.
        assertEquals(14, count(out, "BLACK_STAINED_GLASS_PANE"), out);
        assertTrue(out.contains("[inv] 9: PLAYER_HEAD \"Cat\" | A curious little cat /  / Click to select your pet!\n"), out);
        assertTrue(out.contains("[inv] 10: PLAYER_HEAD \"Dog\" | A loyal friend /  / Only for dog lovers!\n"), out);
        assertTrue(out.contains("[inv] 11: PLAYER_HEAD \"Fox\" | A sly fox from the forest /  / You don't have permission for this pet!\n"), out);
        assertTrue(out.contains("[inv] 36: ARROW \"Previous page\"\n"), out);
        assertTrue(out.contains("[inv] 39: PLAYER_HEAD \"Despawn pet\" | Sends your pet away\n"), out);
        assertTrue(out.contains("[inv] 41: BARRIER \"Close\"\n"), out);
        assertTrue(out.contains("[inv] 44: ARROW \"Next page\"\n"), out);
        // The bare command and the menu subcommand open the same inventory.
        assertEquals(out, run("Alex /afropets menu", "inv Alex"));
        assertTrue(run("/afropets menu").contains("[console] AfroPets2 Only players can use this command!"));
    }

    @Test
    void lockedPetsCanBeLeftOut() throws Exception {
        // With show-locked-pets false only usable pets get heads, so fox moves to the first pet
        // slot.
        start(false, "show-locked-pets: false");
        String out = run("join Alex", "perm Alex afropets.menu", "perm Alex afropets.pet.fox", "Alex /afropets", "inv Alex");
        assertTrue(out.contains("[inv] 9: PLAYER_HEAD \"Fox\""), out);
        assertFalse(out.contains("\"Cat\"") || out.contains("\"Dog\""), out);
    }

    @Test
    void clickingAPetShowsItIfThePlayerMayUseIt() throws Exception {
        start();
        run("join Alex", "perm Alex afropets.menu", "perm Alex afropets.pet.cat", "Alex /afropets");
        // Slot 10 holds the dog head, which this player has no permission for.
        assertTrue(run("click Alex 10").contains("[Alex] AfroPets2 You don't have permission for this pet!"));
        assertEquals("", run("entities"));
        assertTrue(run("click Alex 9").contains("[Alex] AfroPets2 Your pet cat is here!"));
        assertEquals(4, count(run("entities"), "afropets_pet_name=<gold>Cat"));
        // Two ticks after a successful pick the menu is closed.
        assertTrue(run("tick 2", "inv Alex").contains("Alex has no inventory open"));
        run("perm Alex afropets.hide");
        assertTrue(run("Alex /afropets hide").contains("Your pet is hidden."));
    }

    @Test
    void buttonsPageCloseAndDespawn() throws Exception {
        // A one-row menu leaves only slot zero for pets, so each page shows one head and the
        // paging buttons step through cat, dog and fox.
        write("menu.yml", """
                menu: {rows: 1}
                slots:
                  border: {slots: "1-4"}
                  previous: {material: ARROW, click: PREVIOUS_PAGE, slots: "5"}
                  next: {material: ARROW, click: NEXT_PAGE, slots: "6"}
                  despawn: {material: BARRIER, click: DESPAWN, slots: "7"}
                  close: {material: BARRIER, click: CLOSE, slots: "8"}
                """);
        start();
        run("join Alex", "op Alex", "Alex /afropets show dog", "Alex /afropets");
        String out = run("inv Alex");
        // A border entry with no material shows as stone.
        assertTrue(out.contains("[inv] 0: PLAYER_HEAD \"Cat\"") && out.contains("[inv] 1: STONE\n"), out);
        assertTrue(run("click Alex 6", "inv Alex").contains("[inv] 0: PLAYER_HEAD \"Dog\""));
        assertTrue(run("click Alex 6", "inv Alex").contains("[inv] 0: PLAYER_HEAD \"Fox\""));
        assertTrue(run("click Alex 5", "inv Alex").contains("[inv] 0: PLAYER_HEAD \"Dog\""));
        // Despawn removes both the entities and the stored choice, as the refused hide then shows.
        run("click Alex 7");
        assertEquals("", run("entities"));
        assertTrue(run("Alex /afropets hide").contains("You don't have a pet!"));
        // Close is not immediate: one tick later the inventory is still open, after the next it is
        // gone.
        assertFalse(run("click Alex 8", "tick 1", "inv Alex").contains("no inventory open"));
        assertTrue(run("tick 1", "inv Alex").contains("Alex has no inventory open"));
    }
}
