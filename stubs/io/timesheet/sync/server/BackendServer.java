// Stand-in for the app's own sync backend (the server that BackendClient and io/timesheet/sync/*Api.kt call),
// which can't be had: a small HTTP server on the JDK's com.sun.net.httpserver. It knows a caller only by the ID
// token of the Firebase Auth stand-in (stubs/com/google/firebase/auth), signed with the key the two share; a call
// without one gets 401. The profile is a licence check and always refuses (never activated, expired, no
// subscription); devices are stored per user; everything behind the licence (v1/sync/*, v1/settings, the trial,
// the other device calls) answers 403. It runs on its own as `java stubs/io/timesheet/sync/server/BackendServer.java
// [port]` (build-tools/start.sh does so), and tests start it in-process with `new BackendServer(0)`.
package io.timesheet.sync.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    private static final byte[] KEY = "timesheet-auth-stand-in".getBytes(StandardCharsets.UTF_8);
    private static final String HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";

    /** The calls answered so far, as "METHOD path status", oldest first. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The licence of every profile ended when this server started. */
    private final long started = System.currentTimeMillis();
    /** Each user's devices: device id to its DeviceDto. */
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Sync backend stand-in on http://localhost:" + backend.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An ID token for the Firebase Auth stand-in: a JWT (HS256) with the claims sub and email. */
    public static String idToken(String uid, String email) {
        String claims = "{\"sub\":" + quote(uid) + ",\"email\":" + quote(email) + ",\"iat\":" + System.currentTimeMillis() / 1000 + "}";
        String unsigned = base64(HEADER) + "." + base64(claims);
        return unsigned + "." + sign(unsigned);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String claims = claims(exchange.getRequestHeaders().getFirst("Authorization"));
        int status = 403;
        String body = "{\"message\":\"No active licence\"}";
        if (claims == null) {
            status = 401;
            body = "{\"message\":\"No valid ID token\"}";
        } else {
            String user = field(claims, "sub");
            Map<String, String> own = devices.computeIfAbsent(user, key -> new HashMap<>());
            if (method.equals("GET") && path.equals("/v1/profiles/me")) {
                status = 200;
                body = "{\"user\":" + quote(user) + ",\"email\":" + quote(field(claims, "email")) + ",\"status\":0,\"basic\":true,"
                        + "\"trial\":false,\"activated\":false,\"activatedTeams\":false,\"valid\":false,\"validAndActivated\":false,"
                        + "\"subscriptionActive\":false,\"expired\":true,\"expires\":" + started + "}";
            } else if (method.equals("POST") && path.equals("/v1/devices")) {
                String device = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String id = UUID.randomUUID().toString();
                long now = System.currentTimeMillis();
                status = 200;
                body = "{\"id\":" + quote(id) + ",\"name\":" + quote(field(device, "name")) + ",\"registrationId\":"
                        + quote(field(device, "registrationId")) + ",\"user\":" + quote(user) + ",\"deleted\":false,"
                        + "\"lastUpdate\":" + now + ",\"created\":" + now + "}";
                own.put(id, body);
            } else if (method.equals("DELETE") && path.matches("/v1/devices/[^/]+")) {
                status = own.remove(path.substring("/v1/devices/".length())) != null ? 204 : 404;
                body = null;
            }
        }
        calls.add(method + " " + path + " " + status);
        System.out.println("Sync backend stand-in: " + method + " " + path + " " + status);
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The claims of a bearer token this key signed, or null. */
    private static String claims(String authorization) {
        String[] parts = authorization == null || !authorization.startsWith("Bearer ") ? new String[0] : authorization.substring(7).split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8),
                parts[2].getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        return new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A string member of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
