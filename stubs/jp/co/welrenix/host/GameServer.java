// Stands in for the game's server, on this machine: the ad config and the pause menu's login pages.
package jp.co.welrenix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Answers what the game asks of its server (requests carry ?uuid=): /{path} the ad config in the
 * format AdConfigFetcher reads, /{path}/{service} a login with the address of its page (under the
 * server), and that page, which closes itself through the bridge (bridge.finish).
 */
public class GameServer {

    /** Starts serving on 127.0.0.1 at port (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GameServer::answer);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (path.length == 1) {
            // '1', then little-endian ints: version 0, mode 1 (banner), frequency type 1 with
            // count 1 (every time), percent 0, no limit (0, 0), server version 0
            body.write('1');
            for (int value : new int[] {0, 1, 1, 0, 1, 0, 0, 0})
                for (int shift = 0; shift < 32; shift += 8)
                    body.write(value >> shift);
        } else if (!path[0].equals("login")) {
            body.write(("login/" + path[1]).getBytes());
        } else {
            body.write(("<!DOCTYPE html><html><body><p>Logged in to " + path[1].replaceAll("\\W", "")
                    + ".</p><button onclick=\"bridge.finish('done')\">Close</button></body></html>").getBytes());
        }
        exchange.sendResponseHeaders(200, body.size());
        exchange.getResponseBody().write(body.toByteArray());
        exchange.close();
    }
}
