/*
 * Stand-in for the Game server (outside this program): filled by its layer's issue.
 */
package stub.server;

import java.util.Map;

public class GameServer extends Backend {
    @Override
    protected Object handle(String path, Map<String, String> params) {
        return obj("ret", 0, "msg", "unknown path " + path);
    }
}
