/*
 * Integration tests run a local HTTP server that answers like Modrinth with a given version list,
 * point modrinth-api-url at it, and check the update messages at enable and on join.
 */
package com.telnonex.afroPets2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.modrinth.ModrinthStandIn;

class UpdatesIT extends ServerTest {

    String enableWithModrinth(String... versions) throws Exception {
        HttpServer modrinth = ModrinthStandIn.start(0, List.of(versions));
        try {
            start(false, "update-notifications: true\nmodrinth-api-url: http://127.0.0.1:" + modrinth.getAddress().getPort());
            // The admin first joins without the notify permission, then gains it and rejoins, so
            // exactly one notice is expected; a player without it gets nothing.
            return String.join("\n", server.printed) + run("join Admin", "perm Admin afropets.admin.notifyupdate", "quit Admin", "join Admin", "join Bob");
        } finally {
            modrinth.stop(0);
        }
    }

    @Test
    void newerVersionIsAnnouncedOnEnableAndToAdminsOnJoin() throws Exception {
        String out = enableWithModrinth("2.1", "2.0-BETA");
        assertTrue(out.contains("[console] [AfroPets2] A new plugin version has appeared! Your version: 2.0-BETA | New version: 2.1!"), out);
        assertEquals(1, count(out, "[Admin] AfroPets2 A new plugin version has appeared! Your version: 2.0-BETA | New version: 2.1!"), out);
        assertFalse(out.contains("[Bob]"), out);
    }

    @Test
    void sameVersionIsTheLatest() throws Exception {
        String out = enableWithModrinth("2.0-BETA", "1.9");
        assertTrue(out.contains("[console] [AfroPets2] You're using the latest version!"), out);
        assertFalse(out.contains("new plugin version"), out);
    }

    @Test
    void unreachableModrinthIsOnlyAWarning() throws Exception {
        HttpServer modrinth = ModrinthStandIn.start(0, List.of());
        // Stopping the server before the plugin starts leaves the port with nothing listening, so
        // the version check fails with connection refused.
        modrinth.stop(0);
        start(false, "update-notifications: true\nmodrinth-api-url: http://127.0.0.1:" + modrinth.getAddress().getPort());
        String out = String.join("\n", server.printed);
        assertTrue(out.contains("[log] [AfroPets2] WARNING: Cant get latest version from Modrinth: Connection refused"), out);
        // Startup must still end with the enabled and Done lines, and a joining op hears of no
        // update.
        assertTrue(out.endsWith("[console] [AfroPets2] Plugin enabled!\n[server] Done"), out);
        out += run("op Admin", "join Admin");
        assertFalse(out.contains("new plugin version"), out);
    }
}
