/*
 * Stand-in for the JH server (outside this program), under /jh/: the pay pre-order (stored; ret 1
 * with the JH notify URL of the order) and the game server's second verification
 * /oauth/token (md5 sign over authorize_code, j_game_id, j_game_secret and time; the authorize
 * code must be one the SY server issued, and is used once).
 */
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class JhServer extends Backend {
    /** The games the server knows: game id to game secret (the demo's manifest values). */
    public static final Map<String, String> GAMES = Collections.singletonMap("jh1001", "jh-demo-secret");

    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    @Override
    protected Object handle(String path, Map<String, String> p) {
        switch (path) {
            case "pay/preorder":
                return preorder(p);
            case "oauth/token":
                return token(p);
            default:
                return obj("ret", 0, "msg", "unknown path " + path);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private Object preorder(Map<String, String> p) {
        if (!GAMES.containsKey(p.get("j_game_id"))) {
            return obj("ret", 0, "msg", "游戏不存在");
        }
        long amount;
        try {
            amount = Long.parseLong(p.get("amount"));
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0) {
            return obj("ret", 2, "msg", "金额错误");
        }
        if (empty(p.get("user_id")) || empty(p.get("order_id")) || empty(p.get("product_id"))) {
            return obj("ret", 3, "msg", "参数缺失");
        }
        String key = p.get("j_game_id") + "/" + p.get("order_id");
        if (ORDERS.putIfAbsent(key, p) != null) {
            return obj("ret", 4, "msg", "订单号重复");
        }
        String notify = System.getProperty(StubServer.HOST_PROPERTY) + "jh/pay/notify/"
                + p.get("j_game_id") + "/" + p.get("order_id");
        return obj("ret", 1, "msg", "ok", "content", obj("notify_url", notify));
    }

    private Object token(Map<String, String> p) {
        String gameId = p.get("j_game_id");
        String secret = GAMES.get(gameId);
        String code = p.get("authorize_code");
        if (secret == null || empty(code) || !md5("authorize_code=" + code + "&j_game_id=" + gameId
                + "&j_game_secret=" + secret + "&time=" + p.get("time")).equals(p.get("sign"))) {
            return obj("ret", 0, "msg", "签名错误");
        }
        // platform id _jsdk_ SY authorize code _jsdk_ SY app key
        String[] parts = code.split("_jsdk_");
        Map<String, String> user = parts.length == 3 ? SyServer.redeemCode(parts[2], parts[1]) : null;
        if (user == null) {
            return obj("ret", 0, "msg", "authorize_code 无效");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        return obj("ret", 1, "msg", "ok", "content", obj("access_token", token,
                "user_id", user.get("user_id"), "user_name", user.get("user_name")));
    }

    /** The pre-orders stored, in no order. */
    public static List<Map<String, String>> orders() {
        return new ArrayList<>(ORDERS.values());
    }
}
