/*
 * Integration tests resolve the afropets placeholders through PlaceholderAPI for players with and
 * without a pet, and check that plugin messages expand them only when PlaceholderAPI is present.
 */
package com.telnonex.afroPets2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlaceholdersIT extends ServerTest {

    /**
     * Unknown afropets keys and other prefixes are expected back unchanged, so ALL also checks
     * what is left alone.
     */
    static final String ALL = "papi Alex %afropets_pet_name%|%afropets_has_pet%|%afropets_pet_description%|%afropets_pets_size%|%afropets_colors_size%|%afropets_nothing%|%other_x%";

    @Test
    void placeholdersAnswerForPlayersWithAndWithoutAPet() throws Exception {
        start(true, "");
        run("join Alex", "op Alex");
        // Without a pet the name is --- and the description falls back to a default text.
        assertEquals("[papi] ---|false|No description provided!|3|4|%afropets_nothing%|%other_x%\n", run(ALL));
        run("Alex /afropets show dog");
        assertEquals("[papi] <yellow>Dog|true|<green>Click to walk your dog!|3|4|%afropets_nothing%|%other_x%\n", run(ALL));
        run("join Bob", "/afropets admin set Bob fox");
        assertTrue(run(ALL.replace("Alex", "Bob")).contains("|true|<red>You don't have permission for this pet!|"));
    }

    @Test
    void messagesExpandPlaceholdersOnlyWithPlaceholderApi() throws Exception {
        write("messages.yml", fromJar("messages.yml").replace("is here!", "is here! (%afropets_pets_size% pets)"));
        start(true, "");
        assertTrue(run("join Alex", "op Alex", "Alex /afropets show cat").contains("[Alex] AfroPets2 Your pet Cat is here! (3 pets)"));

        server.run("stop");
        start(false, "debug: true");
        // The debug line reports PlaceholderAPI as absent, and the message then keeps the
        // placeholder literally.
        assertTrue(server.printed.contains("[console] [DEBUG-MODE] [AfroPets2] PlaceholderAPI: false"));
        assertTrue(run("join Alex", "op Alex", "Alex /afropets show cat").contains("[Alex] AfroPets2 Your pet Cat is here! (%afropets_pets_size% pets)"));
        server.run("stop");
        start();
        // Without debug, nothing about PlaceholderAPI is printed at start.
        assertFalse(String.join("\n", server.printed).contains("PlaceholderAPI"));
    }
}
