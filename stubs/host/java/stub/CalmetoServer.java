/*
 * Stand-in for the calmeto key and transaction server that com.calmeto.android.biz.session.SessionClient talks to
 * (ServerConfig.keyServerUrl and the callers' transaction URIs). Listens on localhost:18052 only.
 * Protocol (same as the client): POST form "data=<Base64(3DES(text))>[&key=<Base64(3DES(sessionKey, callerKey))>]&version=";
 * 3DES = DESede/ECB/PKCS5Padding. Text is "name=value" lines (see TxnServer).
 * - /key: data under the client's fixed key; type=KEYREQUEST makes a session, answered as code/message/sessionId/sessionKey.
 * - any other path: ?sessionId= must name a live session ("NO CONSULT DATA" otherwise); the caller's key is unwrapped with
 *   the session key, the data decrypted with it, and the request answered code=0, message = its lines joined by '&'.
 * Replies are "x=<Base64(3DES(reply text))>", or "Request Data ERROR" when the request can't be read.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CalmetoServer {
    public static final int PORT = 18052;
    /** the key SessionClient uses for the session request */
    static final String KEY_REQUEST_KEY = "REPLACE_WITH_3DES_KEY_24";
    private static final String ERROR = "Request Data ERROR";
    private static CalmetoServer instance;

    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile String nextReply;

    public static synchronized CalmetoServer start() {
        if (instance == null) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                CalmetoServer server = new CalmetoServer();
                http.createContext("/", server::handle);
                http.start();
                instance = server;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** The next request, whatever it is, gets this raw reply (e.g. "", an error string, "x=@@@"). */
    public void answerNext(String raw) {
        nextReply = raw;
    }

    /** Forget every session, as after a server restart. */
    public void forgetSessions() {
        sessions.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = nextReply;
            nextReply = null;
            if (reply == null)
                reply = answer(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), form);
        } catch (Exception e) {
            reply = e.toString();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, String query, Map<String, String> form) {
        if (form.get("data") == null)
            return ERROR;
        if (path.equals("/key")) {
            String text = decrypt(KEY_REQUEST_KEY.getBytes(StandardCharsets.UTF_8), form.get("data"));
            if (text == null || !"KEYREQUEST".equals(parseLines(text).get("type")))
                return ERROR;
            String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            String key = randomKey();
            sessions.put(id, key);
            return encrypt(KEY_REQUEST_KEY, "code=0\nmessage=ok\nsessionId=" + id + "\nsessionKey=" + key + "\n");
        }
        String sessionKey = sessions.get(query == null ? "" : parseForm(query).getOrDefault("sessionId", ""));
        if (sessionKey == null)
            return "NO CONSULT DATA";
        if (form.get("key") == null)
            return ERROR;
        String callerKey = decrypt(sessionKey.getBytes(StandardCharsets.UTF_8), form.get("key"));
        String text = callerKey == null ? null : decrypt(callerKey.getBytes(StandardCharsets.UTF_8), form.get("data"));
        if (text == null)
            return ERROR;
        return encrypt(callerKey, "code=0\nmessage=" + String.join("&", text.trim().split("\n")) + "\n");
    }

    private String randomKey() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++)
            sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String encrypt(String key, String text) {
        try {
            byte[] enc = cipher(Cipher.ENCRYPT_MODE, key.getBytes(StandardCharsets.UTF_8)).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return "x=" + Base64.getEncoder().encodeToString(enc);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 then 3DES; null when it can't be read. */
    private static String decrypt(byte[] key, String base64) {
        try {
            byte[] dec = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(base64));
            return new String(dec, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "DESede"));
        return c;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> parseLines(String text) {
        Map<String, String> map = new HashMap<>();
        for (String line : text.split("\n")) {
            int i = line.indexOf('=');
            if (i > 0)
                map.put(line.substring(0, i), line.substring(i + 1));
        }
        return map;
    }
}
