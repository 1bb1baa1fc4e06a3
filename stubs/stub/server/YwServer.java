/*
 * Stand-in for the YW server (outside this program). For the accounts: login, sign-up, quick
 * sign-up info, SMS codes, password reset and change, phone bind, bound-phone check; and the crash
 * log upload. For the YW SDK: the game's client URLs (init), pay orders (unpaid until a test's
 * markPaid), role updates and log reports, VIP (by paid total), real name and anti-indulgence. It
 * keeps its accounts, codes and orders in memory, checks the md5 sign each signed call sends (an
 * account call's with the salt the SDK signs with or the key the web pages sign with, an SDK
 * call's with the app's pay sign) and answers {"ret": 1|0, "msg", "content"}.
 */
package stub.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class YwServer extends Backend {
    static final String SALT = "YOUR_SIGN_SALT";
    /** The key of the web pages' signs (JavaInterface signs the fields it hands a page with it). */
    static final String PAGE_KEY = "YOUR_JH_SIGN_KEY";
    private static final long NEW_ACCOUNT_MILLIS = 24 * 3600 * 1000L;
    private static final List<Map<String, String>> EXCEPTION_LOGS = new CopyOnWriteArrayList<>();

    static final class User {
        final String uid;
        final String name;
        final long created = System.currentTimeMillis();
        String password;
        String tel;
        String token;

        User(String uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final SecureRandom random = new SecureRandom();

    /** The crash logs uploaded so far, each as its form fields. */
    public static List<Map<String, String>> exceptionLogs() {
        return EXCEPTION_LOGS;
    }

    @Override
    protected Object handle(String path, Map<String, String> p) {
        switch (path) {
            case "user/login":
                return login(p);
            case "user/register":
                return register(p);
            case "user/quickRegInfo":
                return quickRegInfo(p);
            case "sms/send":
                return sendCode(p);
            case "sms/validate":
                return validateCode(p);
            case "user/resetPassword":
                return resetPassword(p);
            case "user/bindTel":
                return bindTel(p);
            case "user/changePassword":
                return changePassword(p);
            case "user/checkBindTel":
                return checkBindTel(p);
            case "Appdata/exception":
                return exception(p);
            default:
                return sdkHandle(path, p);
        }
    }

    private Object login(Map<String, String> p) {
        if (!signed(p, "jh_app_id=" + p.get("jh_app_id") + "&jh_channel=" + p.get("jh_channel")
                + "&password=" + p.get("password") + "&user_name=" + p.get("user_name") + "&time=" + p.get("time"))) {
            return fail("签名错误");
        }
        User user = find(p.get("user_name"));
        if (user == null || !user.password.equals(p.get("password"))) {
            return fail("账号或密码错误");
        }
        user.token = token(32);
        String code = token(16);
        return ok(GSON.toJson(obj("user_id", user.uid, "user_name", user.name,
                "access_token", user.token, "authorize_code", code)));
    }

    private Object register(Map<String, String> p) {
        if (!signed(p, "extra_data=" + enc(p.get("extra_data")) + "&jh_app_id=" + enc(p.get("jh_app_id"))
                + "&jh_channel=" + enc(p.get("jh_channel")) + "&jh_sign=" + SALT + "&password=" + p.get("password")
                + "&time=" + enc(p.get("time")) + "&user_name=" + p.get("user_name"))) {
            return fail("签名错误");
        }
        String name = p.get("user_name");
        if (name == null || name.length() < 4 || p.get("password") == null || p.get("password").length() < 6) {
            return fail("账号或密码太短");
        }
        User user = new User(String.valueOf(nextUid.getAndIncrement()), name, p.get("password"));
        if (users.putIfAbsent(name, user) != null) {
            return fail("用户名已存在");
        }
        return obj("ret", 1, "msg", obj("user_id", user.uid));
    }

    private Object quickRegInfo(Map<String, String> p) {
        if (!signed(p, "extra_data=" + enc(p.get("extra_data")) + "&jh_app_id=" + enc(p.get("jh_app_id"))
                + "&jh_channel=" + enc(p.get("jh_channel")) + "&jh_sign=" + SALT + "&time=" + enc(p.get("time")))) {
            return fail("签名错误");
        }
        String name;
        do {
            name = "yw" + (100000 + random.nextInt(900000));
        } while (users.containsKey(name));
        return ok(name + "|" + token(8));
    }

    private Object sendCode(Map<String, String> p) {
        String tel = p.get("tel_num");
        if (!signed(p, "jh_app_id=" + enc(p.get("jh_app_id")) + "&tel_num=" + tel + "&type=" + p.get("type")
                + "&jh_sign=" + SALT + "&time=" + p.get("time"))) {
            return fail("签名错误");
        }
        if (tel == null || !tel.matches("1\\d{10}")) {
            return fail("手机号格式错误");
        }
        boolean bound = findByTel(tel) != null;
        if ("bind".equals(p.get("type")) && bound) {
            return fail("该手机号已绑定账号");
        }
        if ("reset".equals(p.get("type")) && !bound) {
            return fail("该手机号未绑定账号");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(tel, code);
        return ok(code);
    }

    private Object validateCode(Map<String, String> p) {
        String tel = p.get("tel_num");
        if (!signed(p, "code=" + p.get("code") + "&jh_app_id=" + enc(p.get("jh_app_id")) + "&tel_num=" + tel
                + "&jh_sign=" + SALT + "&time=" + enc(p.get("time")))) {
            return fail("签名错误");
        }
        return codeMatches(tel, p.get("code")) ? ok("") : fail("验证码错误");
    }

    private Object resetPassword(Map<String, String> p) {
        String tel = p.get("tel_num");
        if (!signed(p, "code=" + p.get("code") + "&jh_app_id=" + enc(p.get("jh_app_id")) + "&tel_num=" + tel
                + "&password=" + p.get("password") + "&jh_sign=" + SALT + "&time=" + enc(p.get("time")))) {
            return fail("签名错误");
        }
        User user = findByTel(tel);
        if (user == null || !codeMatches(tel, p.get("code"))) {
            return fail("验证码错误");
        }
        smsCodes.remove(tel);
        user.password = p.get("password");
        return ok("");
    }

    private Object bindTel(Map<String, String> p) {
        String tel = p.get("tel_num");
        if (!signed(p, "code=" + p.get("code") + "&jh_app_id=" + p.get("jh_app_id") + "&tel_num=" + tel
                + "&type=" + p.get("type") + "&user_name=" + p.get("user_name") + "&jh_sign=" + SALT + "&time=" + p.get("time"))) {
            return fail("签名错误");
        }
        User user = find(p.get("user_name"));
        if (user == null) {
            return fail("账号不存在");
        }
        if (!codeMatches(tel, p.get("code"))) {
            return fail("验证码错误");
        }
        if (findByTel(tel) != null) {
            return fail("该手机号已绑定账号");
        }
        smsCodes.remove(tel);
        user.tel = tel;
        return ok("");
    }

    private Object changePassword(Map<String, String> p) {
        if (!signed(p, "cur_password=" + p.get("cur_password") + "&jh_app_id=" + p.get("jh_app_id")
                + "&new_password=" + p.get("new_password") + "&user_name=" + p.get("user_name")
                + "&jh_sign=" + SALT + "&time=" + p.get("time"))) {
            return fail("签名错误");
        }
        User user = find(p.get("user_name"));
        if (user == null || !user.password.equals(p.get("cur_password"))) {
            return fail("原密码错误");
        }
        user.password = p.get("new_password");
        return ok("");
    }

    private Object checkBindTel(Map<String, String> p) {
        User user = find(p.get("user_name"));
        if (user == null) {
            return fail("账号不存在");
        }
        if (user.tel != null) {
            return obj("ret", 1, "msg", "账号已绑定");
        }
        if (System.currentTimeMillis() - user.created < NEW_ACCOUNT_MILLIS) {
            return obj("ret", 1, "msg", "账号未绑定但刚注册");
        }
        return fail("账号未绑定");
    }

    private Object exception(Map<String, String> p) {
        if (p.get("appkey") == null || p.get("trace") == null) {
            return fail("缺少参数");
        }
        EXCEPTION_LOGS.add(p);
        return ok("");
    }

    /** The account with that user name, or the one bound to that phone number. */
    User find(String nameOrTel) {
        User user = nameOrTel == null ? null : users.get(nameOrTel);
        return user != null ? user : findByTel(nameOrTel);
    }

    private User findByTel(String tel) {
        for (User user : users.values()) {
            if (tel != null && tel.equals(user.tel)) {
                return user;
            }
        }
        return null;
    }

    private boolean codeMatches(String tel, String code) {
        return tel != null && code != null && code.equals(smsCodes.get(tel));
    }

    /** Whether the sign is md5 of message, which holds the SDK's salt, or of message with the pages' key instead. */
    private static boolean signed(Map<String, String> p, String message) {
        String pageMessage = message.replace("jh_sign=" + SALT, "jh_sign=" + PAGE_KEY);
        return md5(message).equals(p.get("sign")) || md5(pageMessage).equals(p.get("sign"));
    }

    private static String enc(String s) {
        return s == null ? "null" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private String token(int hexChars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < hexChars) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static Map<String, Object> ok(Object content) {
        return obj("ret", 1, "msg", "ok", "content", content);
    }

    private static Map<String, Object> fail(String msg) {
        return obj("ret", 0, "msg", msg);
    }

    static final String PAY_SIGN = "yw_demo_paysign";
    static final int VIP_FEE = 500;
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> LOGS = new CopyOnWriteArrayList<>();
    private final Map<String, String> realNames = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    /** A test's own payment of an order: the only way an order becomes paid. */
    public static void markPaid(String orderNumber) {
        ORDERS.get(orderNumber).put("status", "1");
    }

    /** The logs reported so far, each as its form fields plus "path". */
    public static List<Map<String, String>> logs() {
        return LOGS;
    }

    private Object sdkHandle(String path, Map<String, String> p) {
        if ("user/realName".equals(path)) {
            return realName(p);
        }
        if (!sdkSigned(p)) {
            return fail("签名错误");
        }
        if ("oauth/game-client-url".equals(path)) {
            return ok(obj("antiindulgence_dialog", System.getProperty(StubServer.HOST_PROPERTY) + "yw/h5sdk/antiIndulgence"));
        }
        if (path.startsWith("Appdata/")) {
            Map<String, String> log = new java.util.HashMap<>(p);
            log.put("path", path);
            LOGS.add(log);
            return ok("");
        }
        User user = byUid(p.get("user_id"));
        switch (path) {
            case "admin/check_vip":
                return user == null || user.token == null || !user.token.equals(p.get("token"))
                        ? fail("登录已失效") : ok(obj("is_vip", paidFee(user.uid) >= VIP_FEE ? 1 : 0));
            case "antiIndulged/beats":
                return user == null ? fail("账号不存在") : beats(user.uid, p.get("action"));
            default:
                break;
        }
        if (user == null || user.token == null || !user.token.equals(p.get("access_token"))) {
            return fail("登录已失效");
        }
        switch (path) {
            case "user/status":
                return ok(obj("real_name", realNames.containsKey(user.uid) ? 1 : 0, "is_adult", adult(user.uid) ? 1 : 0));
            case "user/roleUpdate":
                if (p.get("role_id") == null || p.get("role_id").isEmpty()) {
                    return fail("缺少角色");
                }
                roles.put(user.uid, p);
                return ok("");
            case "pay/pay":
                return pay(user, p);
            case "pay/order/show":
                Map<String, String> order = ORDERS.get(String.valueOf(p.get("order_number")));
                if (order == null || !order.get("user_id").equals(user.uid)) {
                    return fail("订单不存在");
                }
                return ok(obj("order_number", order.get("order_number"), "status", Integer.parseInt(order.get("status"))));
            default:
                return fail("unknown path " + path);
        }
    }

    private Object pay(User user, Map<String, String> p) {
        double fee;
        try {
            fee = Double.parseDouble(p.get("total_fee"));
        } catch (RuntimeException e) {
            return fail("金额错误");
        }
        if (fee <= 0) {
            return fail("金额错误");
        }
        String number = "YW" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        Map<String, String> order = new ConcurrentHashMap<>(p);
        order.put("order_number", number);
        order.put("status", "0");
        ORDERS.put(number, order);
        return ok(obj("order_number", number, "total_fee", p.get("total_fee")));
    }

    /** The real-name page's submit: a name and an 18-character id card number. */
    private Object realName(Map<String, String> p) {
        User user = byUid(p.get("user_id"));
        if (user == null || user.token == null || !user.token.equals(p.get("access_token"))) {
            return fail("登录已失效");
        }
        String card = p.get("id_card");
        if (p.get("name") == null || p.get("name").isEmpty() || card == null || !card.matches("\\d{17}[\\dX]")) {
            return fail("身份信息错误");
        }
        realNames.put(user.uid, card);
        return ok("");
    }

    /** Whether the user is real-named with an ID card whose birth date (characters 7-14) is 18 or more years ago. */
    private boolean adult(String uid) {
        String card = realNames.get(uid);
        return card != null && !java.time.LocalDate.parse(card.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                .plusYears(18).isAfter(java.time.LocalDate.now());
    }

    /**
     * The anti-indulgence beat for the game's reminder (action): 1-2 are a guest's (no real name),
     * 3-4 a minor's. code 0 lets play on; else code is the reminder, for a player it holds for.
     */
    private Object beats(String uid, String action) {
        if (action == null || !action.matches("[1-4]")) {
            return fail("未知提醒");
        }
        boolean guest = !realNames.containsKey(uid);
        if (!guest && (action.compareTo("3") < 0 || adult(uid))) {
            return ok(obj("code", 0));
        }
        return ok(obj("code", Integer.parseInt(action), "msg", guest ? "请先完成实名认证" : "未成年人游戏时间受限"));
    }

    private double paidFee(String uid) {
        double sum = 0;
        for (Map<String, String> order : ORDERS.values()) {
            if (uid.equals(order.get("user_id")) && "1".equals(order.get("status"))) {
                sum += Double.parseDouble(order.get("total_fee"));
            }
        }
        return sum;
    }

    private User byUid(String uid) {
        for (User user : users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The SDK's sign: md5 of the fields, sorted, as "k=v&..." + "key=" + the app's pay sign; but
     * sign, appkey, user_id and access_token, which the app adds unsigned.
     */
    private static boolean sdkSigned(Map<String, String> p) {
        StringBuilder message = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(p).entrySet()) {
            if (!java.util.Arrays.asList("sign", "appkey", "user_id", "access_token").contains(e.getKey())) {
                message.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(message + "key=" + PAY_SIGN).equals(p.get("sign"));
    }
}
