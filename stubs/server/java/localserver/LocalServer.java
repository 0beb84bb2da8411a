// Stand-in for the app's backend, for tests and the start command: a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver + Gson) that answers the app's API paths from in-memory state (see Backend).
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class LocalServer {

    private static final String[] AGREEMENTS = {"用户服务协议", "隐私政策", "儿童隐私保护指引", "教师协议", "资质证照"};

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Backend backend = new Backend();
    private final HttpServer http;
    private volatile int ossRefusals;

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static LocalServer start() { return start(0); }

    /** Starts a server on 127.0.0.1 on the given port (0 = a free one). */
    public static LocalServer start(int port) {
        try {
            return new LocalServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the local server", e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The last verify code sent to that phone (used or not), or null. */
    public String lastCode(String phone) { return backend.lastCode(phone); }

    /** Makes a one-time WeChat authorization code for that openId, to be sent to mode=wxCode or bindWeiXin. */
    public String issueWxCode(String openId) { return backend.issueWxCode(openId); }

    /** The id of the user with that phone, or of the user that WeChat account is bound to; or null. */
    public Long userIdOf(String phone) { return backend.userIdOf(phone); }

    public Long userIdOfWx(String openId) { return backend.userIdOfWx(openId); }
    /** Marks a chapter done for a user, as finishing it in the game or the player would (the next one opens). */
    public void completeChapter(long userId, long chapterId) { backend.completeChapter(userId, chapterId); }

    /** The learning-center events received so far (a copy), oldest first. */
    public List<Map<String, Object>> learningEvents() { return backend.learningEvents(); }

    /** The report bodies received so far (a copy), oldest first. */
    public List<Map<String, Object>> reports() { return backend.reports(); }

    /** An object an OSS upload stored (bucket, key), or null. */
    public byte[] ossObject(String bucket, String key) { return backend.ossObject(bucket, key); }

    /** How many OSS uploads were refused so far. */
    public int ossRefusals() { return ossRefusals; }

    /** A new session token of that user, as a password login gives. */
    public String logIn(String phone, String password) { return backend.loginByPassword(phone, password).get("token").getAsString(); }

    /** The gold coins of that user, or null for no such user. */
    public Integer goldCount(long userId) { return backend.goldCount(userId); }

    /** Closes the room of that live (see Backend.closeLiveRoom). */
    public void closeLiveRoom(String liveId) { backend.closeLiveRoom(liveId); }

    /** Moves the server's clock forward (e.g. past the 5-minute life of verify codes). */
    public void advanceClock(long millis) { backend.advanceClock(millis); }

    /** Starts the server (optional argument: port, default a free one) and prints its base URL. */
    public static void main(String[] args) {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[local-server] listening on " + s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // The raw request target: URI.getPath() would read "//login/..." as a host name.
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int qi = target.indexOf('?');
            String path = URLDecoder.decode(qi < 0 ? target : target.substring(0, qi), StandardCharsets.UTF_8)
                    .replaceAll("/+", "/").replaceAll("^/|/$", "");
            Map<String, String> q = query(qi < 0 ? null : target.substring(qi + 1));
            byte[] raw = ex.getRequestBody().readAllBytes();
            ex.setAttribute("body", raw);
            String body = new String(raw, StandardCharsets.UTF_8);
            try {
                route(ex, method, path, q, body);
            } catch (Backend.ApiError e) {
                sendJson(ex, 200, envelope(e.code, e.getMessage(), JsonNull.INSTANCE));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(500, "server error: " + e, JsonNull.INSTANCE));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> q, String body) throws IOException {
        String mode = q.getOrDefault("mode", "");
        if (method.equals("PUT") && String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).startsWith("OSS ")) {
            putOssObject(ex, path);
            return;
        }
        switch (method + " " + path) {
            case "POST login/v2/account/oauth/verifyCode":
                ok(ex, phoneData(backend.sendCode(str(json(body), "phoneNumber"))));
                return;
            case "GET login/v2/account/oauth/verifyCode":
                ok(ex, phoneData(backend.sendCodeToUser(number(q.get("userId"), 10005, "用户不存在"))));
                return;
            case "POST login/v2/account/login": {
                JsonObject b = json(body);
                if (mode.equals("verifyCode")) { ok(ex, backend.loginByCode(str(b, "phoneNumber"), str(b, "verifyCode"))); return; }
                if (mode.equals("password")) { ok(ex, backend.loginByPassword(str(b, "phoneNumber"), str(b, "password"))); return; }
                if (mode.equals("wxCode")) { ok(ex, backend.loginByWx(str(b, "code"))); return; }
                break;
            }
            case "PUT login/v2/account/password":
                if (mode.equals("setByUserIdWithVerifyCode")) {
                    JsonObject b = json(body);
                    long userId = number(str(b, "userId"), 10005, "用户不存在");
                    ok(ex, backend.setPassword(userId, str(b, "verifyCode"), str(b, "password")));
                    return;
                }
                break;
            case "POST login/v2/account/bindWeiXin": {
                JsonObject b = json(body);
                ok(ex, backend.bindWx(str(b, "phoneNumber"), str(b, "code")));
                return;
            }
            case "POST login/v2/account/bindPhone": {
                JsonObject b = json(body);
                ok(ex, backend.bindPhone(number(str(b, "userId"), 10005, "用户不存在"), str(b, "phoneNumber"), str(b, "verifyCode")));
                return;
            }
            case "POST reporter/v1/data/report":
                backend.report(gson.fromJson(json(body), new TypeToken<Map<String, Object>>() {}.getType()));
                ok(ex, JsonNull.INSTANCE);
                return;
            case "GET h5/agreement": {
                String t = q.getOrDefault("type", "");
                int type = t.matches("[1-5]") ? Integer.parseInt(t) : 0;
                if (type == 0) break;
                String name = AGREEMENTS[type - 1];
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                        + "<body><h1>" + name + "</h1><p>本页为本地测试服务器提供的" + name + "示例文本。</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
            case "GET images/photo.png": {   // a picture for the large image viewer: 64x48, solid orange
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = image.createGraphics();
                g.setColor(java.awt.Color.ORANGE);
                g.fillRect(0, 0, 64, 48);
                g.dispose();
                ImageIO.write(image, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
            case "GET learning/v1/course/list": {
                String uid = q.get("userId");
                Long userId = uid == null ? null : number(uid, 401, "登录已过期，请重新登录");
                ok(ex, backend.courseList(ex.getRequestHeaders().getFirst("token"), userId));
                return;
            }
            case "GET im-business/v1/user/ImInfos": {
                String user = q.getOrDefault("user", "");
                String token = user.matches("ms:\\d{1,18}") ? backend.imToken(Long.parseLong(user.substring(3))) : null;
                JsonObject r = new JsonObject();
                if (token == null) {
                    r.addProperty("errcode", 9450);
                    r.add("data", JsonNull.INSTANCE);
                } else {
                    JsonObject login = new JsonObject();
                    login.addProperty("token", token);
                    JsonObject sdk = new JsonObject();
                    sdk.addProperty("sdkName", "rongcloud");
                    sdk.addProperty("loginData", login.toString());
                    JsonArray data = new JsonArray();
                    data.add(sdk);
                    r.addProperty("errcode", 0);
                    r.add("data", data);
                }
                sendJson(ex, 200, r);
                return;
            }
            case "POST im/v1/connect": {
                JsonObject d = new JsonObject();
                d.addProperty("userId", backend.imConnect(str(json(body), "token")));
                ok(ex, d);
                return;
            }
            case "POST im/v1/chatroom/join": {
                JsonObject b = json(body);
                JsonObject d = new JsonObject();
                d.addProperty("next", backend.joinChatRoom(str(b, "token"), str(b, "roomId"), (int) number(str(b, "count"), 10000, "请求参数错误")));
                ok(ex, d);
                return;
            }
            case "GET im/v1/chatroom/messages": {
                long after = number(q.get("after"), 10000, "请求参数错误");
                List<Backend.ChatMessage> messages = backend.chatRoomMessages(q.get("token"), q.get("roomId"), after);
                JsonObject d = new JsonObject();
                d.add("messages", gson.toJsonTree(messages));
                d.addProperty("next", after + messages.size());
                ok(ex, d);
                return;
            }
            case "POST im/v1/chatroom/messages": {
                JsonObject b = json(body);
                JsonObject d = new JsonObject();
                d.addProperty("count", backend.postChatMessage(str(b, "roomId"), str(b, "senderUserId"), str(b, "objectName"), str(b, "content"), str(b, "extra")));
                ok(ex, d);
                return;
            }
            case "GET reporter/v1/oss/token":
                ok(ex, gson.toJsonTree(backend.ossToken(ex.getRequestHeaders().getFirst("token"))));
                return;
            case "POST learning/v1/uauth/goldLog/api/addGoldForShare":
                ok(ex, backend.addShareGold(ex.getRequestHeaders().getFirst("token"), number(q.get("userId"), 401, "登录已过期，请重新登录"),
                        number(q.get("classCourseId"), 20002, "课程未开放"), number(q.get("unitId"), 20002, "课程未开放")));
                return;
            case "POST fe-login/logout/deleteAccount":
                backend.deleteAccount(ex.getRequestHeaders().getFirst("token"), number(q.get("userId"), 401, "登录已过期，请重新登录"));
                ok(ex, JsonNull.INSTANCE);
                return;
            case "GET math_learning_report":
                page(ex, "learning_report");
                return;
            case "GET math-eventreport/h5.html":
                page(ex, "competition_report");
                return;
            case "GET app":
                page(ex, "school_activity");
                return;
            case "GET fe-login/logout/step_1":
                page(ex, "account_cancellation");
                return;
            case "GET h5/live.html":
                page(ex, "live");
                return;
            case "GET math-submit-homework/index.html":
                page(ex, "homework");
                return;
            case "GET learning/v1/cocos/commonVersion":
                ok(ex, new JsonPrimitive(backend.commonVersion(token(ex))));
                return;
            case "GET learning/v1/cocos/package": {
                byte[] zip = backend.gamePackage(q.get("common"), q.get("unitId"));
                if (zip == null) break;
                send(ex, 200, "application/zip", zip);
                return;
            }
            case "GET learning/v1/course/detail":
                ok(ex, backend.courseDetail(token(ex), number(q.get("classCourseId"), 10000, "请求参数错误"),
                        number(q.get("userId"), 10000, "请求参数错误"), number(q.get("unitId"), 10000, "请求参数错误")));
                return;
            case "GET learning/v1/class/teacher":
                ok(ex, backend.teacherInfo(token(ex), number(q.get("classId"), 10000, "请求参数错误")));
                return;
            case "POST im-business/v1/user/status": {
                JsonObject b = json(body);
                List<String> users = b.has("users") ? gson.fromJson(b.get("users"), new TypeToken<List<String>>() {}.getType()) : List.of();
                ok(ex, backend.imStatus(token(ex), str(b, "user"), users));
                return;
            }
            case "GET im-business/v1/chatroom":
                ok(ex, backend.chatRoom(token(ex), number(q.get("userId"), 10000, "请求参数错误"),
                        number(q.get("courseId"), 10000, "请求参数错误"), number(q.get("unitId"), 10000, "请求参数错误")));
                return;
            case "GET live/v1/lives":
                ok(ex, backend.lives(token(ex), number(q.get("userId"), 10000, "请求参数错误"), number(q.get("liveClassId"), 10000, "请求参数错误")));
                return;
            case "GET learning/v1/class/schoolActivity":
                ok(ex, backend.schoolActivity(token(ex), number(q.get("userId"), 10000, "请求参数错误"), number(q.get("classId"), 10000, "请求参数错误")));
                return;
            case "POST learning-center/v1/event/report":
                backend.learningEvent(gson.fromJson(json(body), new TypeToken<Map<String, Object>>() {}.getType()));
                ok(ex, JsonNull.INSTANCE);
                return;
            default:
                if (method.equals("GET") && path.matches("user_center/v1/user/\\d{1,18}")) {
                    ok(ex, backend.userInfo(Long.parseLong(path.substring("user_center/v1/user/".length()))));
                    return;
                }
                // the videos the course data's chapters play: each is the server's one clip (30 s)
                if (method.equals("GET") && backend.isChapterVideo(path)) {
                    try (InputStream in = LocalServer.class.getResourceAsStream("video/clip.mp4")) {
                        send(ex, 200, "video/mp4", in.readAllBytes());
                    }
                    return;
                }
                break;
        }
        System.out.println("[local-server] no endpoint for " + method + " " + ex.getRequestURI());
        sendJson(ex, 404, envelope(404, "not found", JsonNull.INSTANCE));
    }

    // ---- OSS (the learning-record uploads) ----

    /**
     * An OSS PutObject, path style (bucket/key), signed (OSS signature version 1) with temporary
     * credentials this server issued; errors are answered as OSS does, in XML with HTTP 403.
     */
    private void putOssObject(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        try {
            Backend.OssCredentials c = backend.ossCredentials(ex.getRequestHeaders().getFirst("x-oss-security-token"));
            // Only the signature is checked here: unlike OSS, this stub never rejects a request
            // whose Date header is too far from its own clock, and it never checks a Content-MD5
            // header against the body. The signed resource is just /bucket/key, whereas OSS also
            // appends sub-resources from the query string (such as ?acl), so such requests would
            // be signed differently there.
            String expected = "OSS " + c.accessKeyId + ":" + ossSignature(ex, c.accessKeySecret, "/" + bucket + "/" + key);
            if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) throw new Backend.ApiError(403, "SignatureDoesNotMatch");
            if (!bucket.equals(c.bucket) || key.isEmpty()) throw new Backend.ApiError(403, "AccessDenied");
            byte[] content = (byte[]) ex.getAttribute("body");
            backend.putOssObject(bucket, key, content);
            // The ETag here is the hex of Java's Arrays.hashCode of the body. OSS instead returns
            // the MD5 of the uploaded object in uppercase hex, so a client that compares the ETag
            // with its own MD5 will see a mismatch against this stub.
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(content)) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", java.util.UUID.randomUUID().toString());
            ex.sendResponseHeaders(200, -1);
        } catch (Backend.ApiError e) {
            ossRefusals++;
            // The error XML has only Code and Message, and Message repeats the code. OSS also
            // returns RequestId and HostId with a readable message, plus fields such as
            // StringToSign for a signature mismatch.
            send(ex, 403, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + e.getMessage()
                    + "</Code><Message>" + e.getMessage() + "</Message></Error>");
        }
    }

    private static String ossSignature(HttpExchange ex, String secret, String resource) {
        Headers h = ex.getRequestHeaders();
        StringBuilder toSign = new StringBuilder(ex.getRequestMethod()).append('\n')
                .append(orEmpty(h.getFirst("Content-MD5"))).append('\n')
                .append(orEmpty(h.getFirst("Content-Type"))).append('\n')
                .append(orEmpty(h.getFirst("Date"))).append('\n');
        new java.util.TreeMap<>(h).forEach((name, values) -> {
            String lower = name.toLowerCase(java.util.Locale.ROOT);
            if (lower.startsWith("x-oss-")) toSign.append(lower).append(':').append(values.get(0).trim()).append('\n');
        });
        toSign.append(resource);
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String orEmpty(String s) { return s == null ? "" : s; }

    // ---- helpers ----

    private static String token(HttpExchange ex) { return ex.getRequestHeaders().getFirst("token"); }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** The phone a code went to, with the id of its user when there is one. */
    private JsonObject phoneData(String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("phoneNumber", phone);
        o.addProperty("userId", backend.userIdOf(phone));
        return o;
    }

    /** The web page pages/NAME.html beside this class. */
    private static void page(HttpExchange ex, String name) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream("pages/" + name + ".html")) {
            send(ex, 200, "text/html; charset=utf-8", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void ok(HttpExchange ex, JsonElement data) throws IOException { sendJson(ex, 200, envelope(0, "ok", data)); }

    private void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** The request body as a JSON object (an empty body counts as {}). */
    private static JsonObject json(String body) {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Backend.ApiError(10000, "请求参数错误");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static long number(String s, int errCode, String errMsg) {
        if (s == null || !s.matches("\\d{1,18}")) throw new Backend.ApiError(errCode, errMsg);
        return Long.parseLong(s);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
