package standin.modrinth;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Modrinth's API on this machine: GET /v2/project/(slug)/version answers with the
 * versions it was started with, newest first.
 */
public final class ModrinthStandIn {

    public static HttpServer start(int port, List<String> versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/project/", exchange -> {
            // Every slug answers with the same list, and query filters such as loaders or
            // game_versions are ignored; each entry carries only version_number, unlike Modrinth's
            // full version objects.
            boolean found = exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().matches("/v2/project/[^/]+/version");
            JsonArray list = new JsonArray();
            for (String version : versions) {
                JsonObject entry = new JsonObject();
                entry.addProperty("version_number", version);
                list.add(entry);
            }
            byte[] body = (found ? list.toString() : "{\"error\":\"not_found\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Arguments: port, then the versions, newest first. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
        System.out.println("Modrinth stand-in on port " + args[0] + ": " + Arrays.asList(args).subList(1, args.length));
    }
}
