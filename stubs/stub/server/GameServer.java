/*
 * Stand-in for the game's own server (outside this program), under /game/:
 * - "addiction": the anti-addiction check. From the minutes played and the player's flags it
 *   answers "ret", the reminder type 0-3: a player without a bound ID gets 0 within the 60 guest
 *   minutes and 1 after them; a bound minor gets 2 within 90 minutes and 3 after them.
 * - "role": the role report. It keeps each role (by server and role id) with the time it was first
 *   reported, numbers the game servers in the order they first appear, and answers the stored role
 *   with its server's number ("num") and name and the report's "type".
 */
package stub.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer extends Backend {
    private static final int GUEST_MINUTES = 60;
    private static final int MINOR_MINUTES = 90;
    private final Map<String, Integer> servers = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    /** The paths asked so far, in order. */
    public static List<String> requests() {
        return REQUESTS;
    }

    @Override
    protected synchronized Object handle(String path, Map<String, String> params) {
        REQUESTS.add(path);
        switch (path) {
            case "addiction":
                return addiction(params);
            case "role":
                return role(params);
            default:
                return obj("ret", -1, "msg", "unknown path " + path);
        }
    }

    private Object addiction(Map<String, String> params) {
        int minute = Integer.parseInt(params.get("minute"));
        if ("1".equals(params.get("is_adult")) && "1".equals(params.get("is_bind_id_card"))) {
            return obj("ret", -1, "msg", "adult player");
        }
        if (!"1".equals(params.get("is_bind_id_card"))) {
            return obj("ret", minute < GUEST_MINUTES ? 0 : 1);
        }
        return obj("ret", minute < MINOR_MINUTES ? 2 : 3);
    }

    private Object role(Map<String, String> params) {
        String server = params.get("server_real");
        String actorId = params.get("actorid");
        if (server == null || params.get("account") == null) {
            return obj("ret", -1, "msg", "server_real and account required");
        }
        servers.putIfAbsent(server, servers.size() + 1);
        int num = servers.get(server);
        Map<String, String> role = roles.computeIfAbsent(server + "/" + actorId, k -> {
            Map<String, String> r = new HashMap<>();
            String created = params.get("create_time");
            r.put("create_time", created == null || created.isEmpty()
                    ? String.valueOf(System.currentTimeMillis() / 1000) : created);
            return r;
        });
        for (String key : new String[]{"account", "actorid", "actorname", "guildname", "balance",
                "level", "vip_level", "battle_power", "money"}) {
            if (params.get(key) != null) {
                role.put(key, params.get(key));
            }
        }
        Map<String, Object> answer = obj("ret", 0, "type", params.get("type"), "num", String.valueOf(num),
                "server_name", num + "服");
        answer.putAll(role);
        return answer;
    }
}
