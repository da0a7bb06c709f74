package com.telnonex.afroPets2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server with the packaged plug-in jar, as a user does, and runs console lines.
 */
abstract class ServerTest {

    /**
     * The packaged jar must be built before these tests run.
     */
    static final File JAR = new File("target/AfroPets2-2.0-BETA.jar");

    @TempDir
    Path folder;
    StandInServer server;

    /** Starts with the jar's config.yml, update checks off and the given lines added after it. */
    StandInServer start(boolean placeholderApi, String config) throws Exception {
        // Lines in config come after update-notifications: false, so a later value such as true
        // there takes over.
        write("config.yml", fromJar("config.yml") + "\nupdate-notifications: false\n" + config);
        server = new StandInServer(folder.toFile(), JAR, placeholderApi);
        return server;
    }

    StandInServer start() throws Exception {
        return start(false, "");
    }

    /** Runs the lines and gives back all they printed. */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) server.run(line).forEach(printed -> out.append(printed).append('\n'));
        return out.toString();
    }

    static int count(String out, String text) {
        // Limit -1 keeps trailing empty parts, so a match at the very end still counts. "a,b,"
        // split on "," gives 3 parts, so 2 matches.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    void write(String name, String text) throws IOException {
        Path file = folder.resolve("plugins/AfroPets2/" + name);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    static String fromJar(String name) throws IOException {
        try (ZipFile jar = new ZipFile(JAR)) {
            // A name missing from the jar gives a null entry and throws.
            return new String(jar.getInputStream(jar.getEntry(name)).readAllBytes());
        }
    }

    @AfterEach
    void stop() {
        // Tests that stop the server themselves set server to null.
        if (server != null) server.run("stop");
    }
}
