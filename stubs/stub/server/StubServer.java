/*
 * Stand-in for the outside servers (not this program's code): one local HTTP server on 127.0.0.1 that
 * plays the JH server under /jh/, the SY server under /sy/, the YW server under /yw/ (its two h5
 * hosts under /yw/h5/) and the game's own server under /game/. The one setting, the system
 * property "sdk.host" (e.g. http://127.0.0.1:18931/, set by the build for tests and starts),
 * points the code's hosts at it; start() listens on that port, or on a free one that it then sets
 * there.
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
            String host = System.getProperty(HOST_PROPERTY);
            int port = host == null ? 0 : java.net.URI.create(host).getPort();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                // Another Robolectric sandbox of this JVM (its own class loader) already serves there.
                return host;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            JhServer jh = new JhServer();
            SyServer sy = new SyServer();
            server.createContext("/jh/", jh);
            server.createContext("/sy/", sy);
            // Paths that a caller gives from the root, which Retrofit puts under the host's root:
            // MainActivity's "/oauth/token" is the JH server's, the SY Huawei Api's are the SY server's.
            server.createContext("/", exchange -> ("/oauth/token".equals(exchange.getRequestURI().getPath())
                    ? jh : sy).handle(exchange));
            YwServer yw = new YwServer();
            server.createContext("/yw/", yw);
            server.createContext("/yw/h5/", yw);
            server.createContext("/game/", new GameServer());
            server.start();
            System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return System.getProperty(HOST_PROPERTY);
    }
}
