/*
 * Stand-in for the SY server (outside this program), under /sy/: the SY SDK's login of a market
 * account (after the Huawei account check of third-authorize), orders with their pay status (paid
 * by the Huawei purchase notification), role reports, VIP (paid total), account cancellation,
 * ad rewards and error reports. Huawei signs are checked with the HMS stand-in's StandInSign.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.common.StandInSign;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SyServer extends Backend {
    /** The app keys the server knows (the demo's SY_APP_KEY). */
    public static final Set<String> APP_KEYS = Collections.singleton("sy-demo-appkey");
    /** Paid total (fen) from which a user is VIP. */
    public static final long VIP_FEN = 10000;

    private static final AtomicInteger IDS = new AtomicInteger(10000);
    private static final Set<String> CHECKED_THIRD = ConcurrentHashMap.newKeySet();
    private static final Map<String, Map<String, String>> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> CODES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> REWARDS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> ERRORS = Collections.synchronizedList(new ArrayList<>());

    @Override
    protected Object handle(String path, Map<String, String> p) {
        String appKey = p.containsKey("appkey") ? p.get("appkey") : p.get("jh_app_id");
        if (!APP_KEYS.contains(appKey)) {
            return obj("ret", 0, "msg", "unknown appkey");
        }
        switch (path) {
            case "third-service/third-authorize/23":
                return huaweiAuthorize(p);
            case "h5sdk/client/silent/login":
                return login(p);
            case "h5sdk/charge":
                return order(p);
            case "pay/order/show":
                return showOrder(p);
            case "third-service/pay/info/sign/61":
                return StandInSign.verify(p.get("details"), p.get("token"))
                        ? obj("ret", 1, "msg", "ok") : obj("ret", 0, "msg", "签名错误");
            case "pay/pay-res/pay_type/61/sdk_version/3.0.0":
                return huaweiPaid(p);
            case "h5sdk/client/role/report":
                REPORTS.add(p);
                return obj("ret", 1, "msg", "ok");
            case "h5sdk/client/vip": {
                Map<String, String> user = user(p);
                return user == null ? obj("ret", 0, "msg", "请先登录")
                        : obj("ret", 1, "msg", "ok", "content", paidTotal(user.get("user_id")) >= VIP_FEN);
            }
            case "h5sdk/client/account/cancel":
                return cancel(p);
            case "h5sdk/client/ad/reward":
                if (empty(p.get("ad_code_id"))) {
                    return obj("ret", 0, "msg", "no ad code id");
                }
                REWARDS.add(p);
                return obj("ret", 1, "msg", "ok");
            case "h5sdk/client/error/report":
                ERRORS.add(p);
                return obj("ret", 1, "msg", "ok");
            default:
                return obj("ret", 0, "msg", "unknown path " + path);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Huawei player check: the player and openId signs must be the HMS ones. */
    private Object huaweiAuthorize(Map<String, String> p) {
        boolean player = StandInSign.verify("playerId=" + p.get("playerId") + "&playerLevel="
                + p.get("playerLevel") + "&ts=" + p.get("ts"), p.get("playerSSign"));
        if (!player || !StandInSign.verify(p.get("openId"), p.get("openIdSign"))) {
            return obj("ret", 0, "msg", "华为账号验证失败");
        }
        CHECKED_THIRD.add(p.get("appkey") + "/huawei" + p.get("openId"));
        return obj("ret", 1, "msg", "ok", "content", p.get("playerId"));
    }

    /** Logs in a checked market account: its SY user (made on first login), a token and a code. */
    private Object login(Map<String, String> p) {
        String third = p.get("third_uid");
        if (empty(third) || !CHECKED_THIRD.contains(p.get("appkey") + "/" + third)) {
            return obj("ret", 0, "msg", "账号未验证");
        }
        boolean[] register = {false};
        Map<String, String> user = USERS.computeIfAbsent(p.get("appkey") + "/" + third, k -> {
            register[0] = true;
            String id = String.valueOf(IDS.incrementAndGet());
            Map<String, String> u = new ConcurrentHashMap<>();
            u.put("user_id", id);
            u.put("user_name", "sy" + id);
            u.put("key", k);
            return u;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        String code = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user);
        CODES.put(p.get("appkey") + "/" + code, user);
        return obj("ret", 1, "msg", "登录成功", "content", obj("authorize_code", code,
                "user_id", user.get("user_id"), "user_name", user.get("user_name"),
                "access_token", token, "is_register", register[0]));
    }

    private static Map<String, String> user(Map<String, String> p) {
        Map<String, String> user = p.get("access_token") == null ? null : TOKENS.get(p.get("access_token"));
        return user != null && user.get("user_id").equals(p.get("uid")) ? user : null;
    }

    private Object order(Map<String, String> p) {
        Map<String, String> user = user(p);
        if (user == null) {
            return obj("ret", 0, "msg", "请先登录");
        }
        long amount;
        try {
            amount = Long.parseLong(p.get("amount"));
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0 || empty(p.get("product_id")) || empty(p.get("cp_order_id"))) {
            return obj("ret", 0, "msg", "订单参数错误");
        }
        String orderSn = "SY" + System.currentTimeMillis() + IDS.incrementAndGet();
        Map<String, String> order = new ConcurrentHashMap<>(p);
        order.put("order_sn", orderSn);
        order.put("pay_status", "0");
        ORDERS.put(orderSn, order);
        return obj("ret", 1, "msg", "ok", "content", obj("order_sn", orderSn));
    }

    private Object showOrder(Map<String, String> p) {
        Map<String, String> user = user(p);
        Map<String, String> order = p.get("order_sn") == null ? null : ORDERS.get(p.get("order_sn"));
        if (user == null || order == null || !order.get("uid").equals(user.get("user_id"))) {
            return obj("ret", 0, "msg", "订单不存在");
        }
        return obj("ret", 1, "msg", "ok", "content", obj("order_sn", order.get("order_sn"),
                "pay_status", Integer.parseInt(order.get("pay_status")), "confirm", 0));
    }

    /**
     * Huawei's purchase notification: a signed, purchased item marks its SY order paid when it is
     * of the order's product (PMS) or of the order itself (no PMS) and its price is the amount.
     */
    private Object huaweiPaid(Map<String, String> p) {
        if (!StandInSign.verify(p.get("details"), p.get("token"))) {
            return obj("ret", 0, "msg", "签名错误");
        }
        JsonObject data = JsonParser.parseString(p.get("details")).getAsJsonObject();
        String orderSn;
        try {
            orderSn = JsonParser.parseString(data.get("developerPayload").getAsString())
                    .getAsJsonObject().get("orderSn").getAsString();
        } catch (Exception e) {
            return obj("ret", 0, "msg", "透传参数错误");
        }
        Map<String, String> order = ORDERS.get(orderSn);
        if (order == null || data.get("purchaseState").getAsInt() != 0) {
            return obj("ret", 0, "msg", "订单不存在");
        }
        String product = data.get("productId").getAsString();
        if (!product.equals(order.get("product_id")) && !product.equals(orderSn)
                || new BigDecimal(data.get("price").getAsString()).movePointRight(2)
                .compareTo(new BigDecimal(order.get("amount"))) != 0) {
            return obj("ret", 0, "msg", "商品或金额不符");
        }
        order.put("pay_status", "1");
        return obj("ret", 1, "msg", "ok");
    }

    private static long paidTotal(String uid) {
        long total = 0;
        for (Map<String, String> order : ORDERS.values()) {
            if (order.get("uid").equals(uid) && "1".equals(order.get("pay_status"))) {
                total += Long.parseLong(order.get("amount"));
            }
        }
        return total;
    }

    /** Closes the account: its tokens stop working and the next login makes a new user. */
    private Object cancel(Map<String, String> p) {
        Map<String, String> user = user(p);
        if (user == null) {
            return obj("ret", 0, "msg", "请先登录");
        }
        USERS.remove(user.get("key"));
        TOKENS.values().removeIf(u -> u == user);
        return obj("ret", 1, "msg", "注销成功");
    }

    /** The user of an authorize code issued for appKey; a code is used once. */
    public static Map<String, String> redeemCode(String appKey, String code) {
        return CODES.remove(appKey + "/" + code);
    }

    /** Role reports received, oldest first. */
    public static List<Map<String, String>> reports() {
        return new ArrayList<>(REPORTS);
    }

    /** Error reports (failed requests, crashes) received, oldest first. */
    public static List<Map<String, String>> errors() {
        return new ArrayList<>(ERRORS);
    }

    /** Ad rewards recorded, oldest first. */
    public static List<Map<String, String>> rewards() {
        return new ArrayList<>(REWARDS);
    }

    /** The order with this order_sn, or null. */
    public static Map<String, String> order(String orderSn) {
        return ORDERS.get(orderSn);
    }
}
