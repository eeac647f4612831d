// Stand-in for the game-center HTTP server (sign-in, billing and statistics service) that
// com.mirevo.gamecenter.netconnect.NetConnectService talks to. Listens on localhost:18051 only;
// accounts, orders, pushes and statistics live in memory. Answers in the JSON the netconnect tasks parse.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameCenterServer {

    public static final int PORT = 18051;
    private static GameCenterServer instance;

    private static class Account {
        long id;
        String name, pwd, nick;
        boolean vip;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<JSONObject> pushes = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final byte[] secret = new byte[20];
    private long nextId = 10001;
    private HttpServer server;

    public static synchronized GameCenterServer start() {
        if (instance == null) {
            GameCenterServer s = new GameCenterServer();
            try {
                s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            new SecureRandom().nextBytes(s.secret);
            s.server.createContext("/", s::handle);
            s.server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "GameCenterServer");
                t.setDaemon(true);
                return t;
            }));
            s.server.start();
            instance = s;
        }
        return instance;
    }

    // ---- test-facing helpers ----

    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(strip(path));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    public synchronized void addAccount(String name, String pwd) {
        Account a = new Account();
        a.id = nextId++;
        a.name = name;
        a.pwd = pwd;
        a.nick = name;
        accounts.put(name, a);
    }

    public synchronized void setVip(String userName, boolean vip) {
        accounts.get(userName).vip = vip;
    }

    public synchronized void addPush(int id, String title, String intro, int actiontype, String pushmsg) {
        JSONObject p = new JSONObject();
        try {
            p.put("id", id).put("title", title).put("intro", intro).put("actiontype", actiontype).put("pushmsg", pushmsg);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        pushes.add(p);
    }

    public synchronized void failNext(String path, int times) {
        failures.put(strip(path), times);
    }

    // ---- HTTP ----

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = strip(ex.getRequestURI().getPath());
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            parse(buf.toString("UTF-8"), p);

            int code = 200;
            String type = "application/json; charset=utf-8";
            String body;
            synchronized (this) {
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
                Integer fail = failures.get(path);
                if (fail != null && fail > 0) {
                    failures.put(path, fail - 1);
                    code = 500;
                    body = "server error";
                } else if (path.equals("account/pwdprotected")) {
                    Account a = byId(p.get("userid"));
                    if (a == null) {
                        code = 404;
                        body = "no such user";
                    } else {
                        type = "text/html; charset=utf-8";
                        body = "<html><body><h1>密码保护</h1><p>账号：" + a.name.replace("<", "&lt;") + "</p></body></html>";
                    }
                } else {
                    body = answer(path, p);
                    if (body == null) {
                        code = 404;
                        body = "not found";
                    }
                }
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private Account byId(String id) {
        for (Account a : accounts.values()) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject err(int no, String msg) throws Exception {
        return new JSONObject().put("errNO", no).put("errMsg", msg);
    }

    private static JSONObject userReply(Account a) throws Exception {
        JSONObject u = new JSONObject().put("id", a.id).put("username", a.name).put("nick", a.nick)
                .put("time", System.currentTimeMillis() / 1000)
                .put("token", Long.toHexString(new SecureRandom().nextLong()));
        return err(0, "").put("user", u);
    }

    private Map<String, String> order(String ordernum51) {
        for (Map<String, String> o : orders) {
            if (o.get("ordernum51").equals(ordernum51)) {
                return o;
            }
        }
        return null;
    }

    private String answer(String path, Map<String, String> p) throws Exception {
        String user = p.get("username");
        Account a;
        switch (path) {
            case "account/register":
                if (user == null || user.isEmpty() || accounts.containsKey(user)) {
                    return err(-100, "账号已存在").toString();
                }
                addAccount(user, p.get("password"));
                return userReply(accounts.get(user)).toString();
            case "account/login":
                a = accounts.get(user);
                if (a == null) {
                    return err(-101, "账号不存在").toString();
                }
                if (!a.pwd.equals(p.get("password"))) {
                    return err(-100, "密码错误").toString();
                }
                return userReply(a).toString();
            case "account/changepwd":
                a = accounts.get(user);
                if (a == null) {
                    return err(-101, "账号不存在").toString();
                }
                if (!a.pwd.equals(p.get("oldpassword"))) {
                    return err(-100, "原密码错误").toString();
                }
                a.pwd = p.get("newpassword");
                return err(0, "").toString();
            case "service/telqq":
                return err(0, "").put("list", new JSONObject().put("qq", "800051051").put("tel", "400-051-0051")).toString();
            case "user/vip":
                a = byId(p.get("userid"));
                return (a != null && a.vip ? err(0, "VIP") : err(-1, "非VIP用户")).toString();
            case "pay/records": {
                if (byId(p.get("userid")) == null) {
                    return err(-1, "用户不存在").toString();
                }
                JSONArray list = new JSONArray();
                for (Map<String, String> o : orders) {
                    if (o.get("userid").equals(p.get("userid"))) {
                        list.put(new JSONObject().put("ammount", o.get("ammount")).put("ordernum51", o.get("ordernum51"))
                                .put("paytype", o.get("paytype")).put("consumetime", o.get("consumetime"))
                                .put("paystatus", Integer.parseInt(o.get("paystatus"))));
                    }
                }
                return err(0, "").put("list", list).toString();
            }
            case "pay/statistics": {
                Map<String, String> o = new HashMap<>();
                o.put("ordernum51", p.get("gamenum51"));
                o.put("userid", p.get("userid"));
                o.put("ammount", p.get("ammount"));
                o.put("paytype", p.get("paytype"));
                o.put("paystatus", p.get("paystatus"));
                o.put("consumetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                orders.add(o);
                return err(0, "").toString();
            }
            case "pay/update": {
                Map<String, String> o = order(p.get("gamenum51"));
                if (o == null) {
                    return err(-1, "订单不存在").toString();
                }
                o.put("paystatus", p.get("paystatus"));
                return err(0, "").toString();
            }
            case "pay/alipay": {
                if (order(p.get("ordernum51")) == null) {
                    return new JSONObject().put("is_success", "F").toString();
                }
                String content = "out_trade_no=\"" + p.get("ordernum51") + "\"&subject=\"" + p.get("subject")
                        + "\"&body=\"" + p.get("body") + "\"&total_fee=\"" + p.get("amount") + "\"";
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(secret, "HmacSHA1"));
                String sign = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
                return new JSONObject().put("is_success", "T").put("content", content).put("sign", sign).toString();
            }
            case "stat/nick":
                a = accounts.get(user);
                if (a != null) {
                    a.nick = p.get("nickname");
                }
                return err(0, "").toString();
            case "stat/login":
            case "stat/logout":
            case "stat/analytics":
            case "pay/gateway":
                return err(0, "").toString();
            case "event/upload": {
                JSONArray list = new JSONArray(p.get("events"));
                for (int i = 0; i < list.length(); i++) {
                    events.add(list.getJSONObject(i));
                }
                return err(0, "").toString();
            }
            case "push/get": // the newest push is the one added last
                return pushes.isEmpty() ? err(-1, "没有推送").toString()
                        : err(0, "").put("push", pushes.get(pushes.size() - 1)).toString();
            default:
                return null;
        }
    }
}
