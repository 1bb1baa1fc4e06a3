/*
 * Stand-in for the outside servers (not this program's code): one local HTTP server on 127.0.0.1 that
 * plays the JH server under /jh/, the SY server under /sy/, the YW server under /yw/ and the game's
 * own server under /game/. start() sets the one setting, the system property "sdk.host", that points
 * the code's hosts at it.
 */
package stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class StubServer {
    public static final String HOST_PROPERTY = "sdk.host";
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:40123/ . */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            JhServer jh = new JhServer();
            server.createContext("/jh/", jh);
            // Paths that a caller gives from the root (e.g. MainActivity's "/oauth/token") reach the JH server too.
            server.createContext("/", jh);
            server.createContext("/sy/", new SyServer());
            server.createContext("/yw/", new YwServer());
            server.createContext("/game/", new GameServer());
            server.start();
            System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return System.getProperty(HOST_PROPERTY);
    }
}
