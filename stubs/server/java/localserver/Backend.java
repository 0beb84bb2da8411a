// Stand-in for the app's backend, for tests and the start command: the in-memory state and its rules
// (users, verify codes, sessions, passwords, WeChat codes, reports). No HTTP here; see LocalServer.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Backend {

    /** A business error: answered as {"code":code,"msg":message,"data":null} with HTTP 200. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static final long CODE_TTL_MS = 5 * 60 * 1000L;

    /** One user; field names are those of seed.json. */
    static final class User {
        long userId;
        String phoneNumber;
        String password;
        String nickname;
        String wxName;
        String wxOpenId;
        String childAvatar;
        int goldCount;
        JsonObject courses;
    }

    /** wechatUsers: accounts made by a WeChat login, with no phone yet. */
    private static final class Seed { List<User> users; List<User> wechatUsers; JsonObject course; }

    private static final class Code {
        final String value; final long expiresAt; boolean used;
        Code(String value, long expiresAt) { this.value = value; this.expiresAt = expiresAt; }
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();      // phone -> last code sent
    private final Map<String, Long> sessions = new HashMap<>();   // token -> userId
    private final Map<String, String> wxCodes = new HashMap<>();  // WeChat code -> openId
    private final Map<Long, String> imTokens = new HashMap<>();   // userId -> IM token
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long clockOffsetMs;
    private long nextUserId = 10001;

    Backend() {
        try (InputStream in = LocalServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found on the class path");
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            course = seed.course;
            for (String classCourseId : course.getAsJsonObject("classes").keySet()) {
                chatRooms.put("room-" + classCourseId, new ArrayList<>());
            }
            List<User> all = new ArrayList<>(seed.users);
            if (seed.wechatUsers != null) all.addAll(seed.wechatUsers);
            for (User u : all) {
                users.put(u.userId, u);
                nextUserId = Math.max(nextUserId, u.userId + 1);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private long now() { return System.currentTimeMillis() + clockOffsetMs; }

    synchronized void advanceClock(long ms) { clockOffsetMs += ms; }

    // ---- verify codes ----

    synchronized String sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(10001, "手机号格式错误");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, now() + CODE_TTL_MS));
        System.out.println("[local-server] verify code for " + phone + ": " + code);
        return phone;
    }

    synchronized String sendCodeToUser(long userId) {
        return sendCode(user(userId).phoneNumber);
    }

    synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.value;
    }

    private void useCode(String phone, String code) {
        Code c = phone == null ? null : codes.get(phone);
        if (c == null || c.used || !c.value.equals(code)) throw new ApiError(10002, "验证码错误");
        if (now() > c.expiresAt) throw new ApiError(10003, "验证码已过期, 请重新获取");
        c.used = true;
    }

    // ---- logins ----

    synchronized JsonObject loginByCode(String phone, String code) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(10001, "手机号格式错误");
        useCode(phone, code);
        User u = byPhone(phone);
        if (u == null) u = newUser(phone, null);
        return loginResult(u);
    }

    synchronized JsonObject loginByPassword(String phone, String password) {
        User u = byPhone(phone);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new ApiError(10004, "手机号或密码错误");
        }
        return loginResult(u);
    }

    synchronized JsonObject setPassword(long userId, String code, String password) {
        User u = user(userId);
        if (password == null || password.length() < 6) throw new ApiError(10006, "密码至少6位");
        useCode(u.phoneNumber, code);
        u.password = password;
        return loginResult(u);
    }

    synchronized String issueWxCode(String openId) {
        String code = "wxcode-" + UUID.randomUUID();
        wxCodes.put(code, openId);
        return code;
    }

    private String takeOpenId(String wxCode) {
        String openId = wxCode == null ? null : wxCodes.remove(wxCode);
        if (openId == null) throw new ApiError(10007, "微信授权失败");
        return openId;
    }

    synchronized JsonObject loginByWx(String wxCode) {
        String openId = takeOpenId(wxCode);
        User u = byOpenId(openId);
        if (u == null) u = newUser(null, openId);
        return loginResult(u);
    }

    synchronized JsonObject bindWx(String phone, String wxCode) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(10001, "手机号格式错误");
        String openId = takeOpenId(wxCode);
        User previous = byOpenId(openId);
        User u = byPhone(phone);
        if (u == null) u = newUser(phone, null);
        if (previous != null && previous != u) previous.wxOpenId = null;
        u.wxOpenId = openId;
        if (u.wxName == null || u.wxName.isEmpty()) u.wxName = "微信用户";
        return loginResult(u);
    }

    /** Binds a phone (with the code sent to it) to an account, e.g. one a WeChat login made without one. */
    synchronized JsonObject bindPhone(long userId, String phone, String code) {
        User u = user(userId);
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(10001, "手机号格式错误");
        User owner = byPhone(phone);
        if (owner != null && owner != u) throw new ApiError(10008, "该手机号已绑定其他账号");
        useCode(phone, code);
        u.phoneNumber = phone;
        return loginResult(u);
    }

    synchronized Long userIdOfWx(String openId) {
        User u = byOpenId(openId);
        return u == null ? null : u.userId;
    }

    // ---- other endpoints ----

    synchronized void report(Map<String, Object> report) { reports.add(report); }

    synchronized List<Map<String, Object>> reports() { return new ArrayList<>(reports); }

    /** The course list of the token's user; userId (if given) must be that user. */
    synchronized JsonObject courseList(String token, Long userId) {
        Long owner = token == null ? null : sessions.get(token);
        if (owner == null || (userId != null && !userId.equals(owner))) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        JsonObject courses = users.get(owner).courses;
        if (courses == null) {
            courses = new JsonObject();
            courses.add("weekCourseList", new JsonArray());
        }
        return withClassInfo(courses.deepCopy());
    }

    /** The IM token of a user (made once, then kept), or null for an unknown user. */
    synchronized String imToken(long userId) {
        if (!users.containsKey(userId)) return null;
        return imTokens.computeIfAbsent(userId, id -> "im-" + id + "-" + UUID.randomUUID().toString().replace("-", ""));
    }

    // ---- IM chat rooms and learning-record uploads ----

    /** A message posted to a chat room; field names are those the IM stand-in reads. */
    static final class ChatMessage {
        String targetId;
        String senderUserId;
        String objectName;
        String content;
        String extra;
        long sentTime;
    }

    /** Temporary OSS credentials; field names are those of the app's OSSGetToeknBean. */
    static final class OssCredentials {
        String bucket = "math-thinking";
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        long currentTs;
        long expiration;
    }

    static final long OSS_TTL_MS = 60 * 60 * 1000L;

    private final Map<String, List<ChatMessage>> chatRooms = new HashMap<>();     // room -> messages
    private final Map<String, List<String>> chatRoomMembers = new HashMap<>();   // room -> IM users
    private final Map<String, OssCredentials> ossCredentials = new HashMap<>();  // security token -> credentials
    private final Map<String, byte[]> ossObjects = new LinkedHashMap<>();         // bucket/key -> bytes

    /** The IM user ("ms:<userId>") of an IM token this server issued. */
    synchronized String imConnect(String imToken) {
        for (Map.Entry<Long, String> e : imTokens.entrySet()) {
            if (e.getValue().equals(imToken)) return "ms:" + e.getKey();
        }
        throw new ApiError(31004, "IM token 无效");
    }

    private List<ChatMessage> chatRoom(String roomId) {
        List<ChatMessage> room = roomId == null ? null : chatRooms.get(roomId);
        if (room == null) throw new ApiError(23410, "聊天室不存在");
        return room;
    }

    /** Joins the room; answers the index from which the member is sent messages (the last count ones). */
    synchronized long joinChatRoom(String imToken, String roomId, int count) {
        String user = imConnect(imToken);
        List<ChatMessage> room = chatRoom(roomId);
        List<String> members = chatRoomMembers.computeIfAbsent(roomId, r -> new ArrayList<>());
        if (!members.contains(user)) members.add(user);
        return Math.max(0, room.size() - Math.max(0, count));
    }

    /** The room's messages from index after on, for a member of the room. */
    synchronized List<ChatMessage> chatRoomMessages(String imToken, String roomId, long after) {
        String user = imConnect(imToken);
        List<ChatMessage> room = chatRoom(roomId);
        if (!chatRoomMembers.getOrDefault(roomId, List.of()).contains(user)) throw new ApiError(23406, "不在聊天室中");
        return new ArrayList<>(room.subList((int) Math.min(Math.max(after, 0), room.size()), room.size()));
    }

    /** Posts a message to the room, as the teacher's side does; answers the room's message count. */
    synchronized int postChatMessage(String roomId, String sender, String objectName, String content, String extra) {
        List<ChatMessage> room = chatRoom(roomId);
        if (sender == null || objectName == null) throw new ApiError(10000, "请求参数错误");
        ChatMessage m = new ChatMessage();
        m.targetId = roomId;
        m.senderUserId = sender;
        m.objectName = objectName;
        m.content = content;
        m.extra = extra;
        m.sentTime = now();
        room.add(m);
        return room.size();
    }

    /** New temporary OSS credentials for the session's user. */
    synchronized OssCredentials ossToken(String token) {
        sessionOwner(token, 0);
        OssCredentials c = new OssCredentials();
        c.accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        c.accessKeySecret = UUID.randomUUID().toString().replace("-", "");
        c.securityToken = UUID.randomUUID().toString();
        c.currentTs = now();
        c.expiration = c.currentTs + OSS_TTL_MS;
        ossCredentials.put(c.securityToken, c);
        return c;
    }

    /** The credentials of a security token, while they last; the error names the OSS error code. */
    synchronized OssCredentials ossCredentials(String securityToken) {
        OssCredentials c = securityToken == null ? null : ossCredentials.get(securityToken);
        if (c == null) throw new ApiError(403, "InvalidSecurityToken");
        if (now() > c.expiration) throw new ApiError(403, "SecurityTokenExpired");
        return c;
    }

    synchronized void putOssObject(String bucket, String key, byte[] content) { ossObjects.put(bucket + "/" + key, content); }

    /** An object stored by an upload, or null. */
    synchronized byte[] ossObject(String bucket, String key) { return ossObjects.get(bucket + "/" + key); }

    // ---- web pages: share reward, account deletion, live rooms ----

    static final int SHARE_GOLD = 10;

    /**
     * Adds the coins of a report share to the token's user (userId must be that user), for an open
     * day (class course and unit) of that user's courses; answers them and the new total.
     */
    synchronized JsonObject addShareGold(String token, long userId, long classCourseId, long unitId) {
        User u = sessionUser(token, userId);
        dayOf(u.userId, "classCourseId", classCourseId, "unitId", unitId);
        u.goldCount += SHARE_GOLD;
        JsonObject r = new JsonObject();
        r.addProperty("addCount", SHARE_GOLD);
        r.addProperty("goldCount", u.goldCount);
        return r;
    }

    /** A user's profile, while that user has a session (the request names the user, with no token). */
    synchronized JsonObject userInfo(long userId) {
        if (!sessions.containsValue(userId)) throw new ApiError(401, "登录已过期，请重新登录");
        return profile(users.get(userId));
    }

    private static JsonObject profile(User u) {
        JsonObject r = new JsonObject();
        r.addProperty("nickname", orEmpty(u.nickname));
        r.addProperty("childAvatar", orEmpty(u.childAvatar));
        r.addProperty("goldCount", u.goldCount);
        return r;
    }

    synchronized Integer goldCount(long userId) {
        User u = users.get(userId);
        return u == null ? null : u.goldCount;
    }

    /** Deletes the token's user (userId must be that user) with all its sessions: it can no longer log in. */
    synchronized void deleteAccount(String token, long userId) {
        User u = sessionUser(token, userId);
        users.remove(u.userId);
        sessions.values().removeIf(id -> id == u.userId);
        imTokens.remove(u.userId);
    }

    /** The room of that live closes: the live stays listed for its classes, without a room id or page. */
    synchronized void closeLiveRoom(String liveId) {
        for (JsonElement e : course.getAsJsonArray("lives")) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("info");
            if (info.get("liveId").getAsString().equals(liveId)) {
                info.addProperty("liveId", "");
                info.addProperty("liveUrl", "");
            }
        }
    }

    private User sessionUser(String token, long userId) {
        return users.get(sessionOwner(token, userId));
    }

    // ---- course page: game packages, unit detail with the user's progress, teachers, IM, lives ----

    /** seed.json "course": the common package, the classes, the units with their chapters, lives, and what each user has done. */
    private JsonObject course;
    private final List<Map<String, Object>> learningEvents = new ArrayList<>();

    /** The user of a session; userId (if not 0) must be that user. */
    private long sessionOwner(String token, long userId) {
        Long owner = token == null ? null : sessions.get(token);
        if (owner == null || (userId != 0 && userId != owner)) throw new ApiError(401, "登录已过期，请重新登录");
        return owner;
    }

    private JsonObject classOf(long classCourseId) {
        JsonObject c = course.getAsJsonObject("classes").getAsJsonObject(String.valueOf(classCourseId));
        if (c == null) throw new ApiError(20001, "班级不存在");
        return c;
    }

    /** Each day of a course list with what its class tells the course page (ids, teachers). */
    private JsonObject withClassInfo(JsonObject courses) {
        for (JsonElement week : courses.getAsJsonArray("weekCourseList")) {
            for (JsonElement d : week.getAsJsonObject().getAsJsonArray("dayCourseList")) {
                JsonObject day = d.getAsJsonObject();
                JsonObject c = classOf(day.get("classCourseId").getAsLong());
                for (String key : new String[]{"templateId", "liveClassId", "subjectId", "teachers"}) day.add(key, c.get(key).deepCopy());
            }
        }
        return courses;
    }

    synchronized String commonVersion(String token) {
        sessionOwner(token, 0);
        return course.get("commonVersion").getAsString();
    }

    /** The zip of the common package of that version, or of a unit's package; null when there is none. */
    synchronized byte[] gamePackage(String commonVersion, String unitId) {
        JsonObject files = null;
        if (commonVersion != null && commonVersion.equals(course.get("commonVersion").getAsString())) {
            files = course.getAsJsonObject("commonPackage");
        } else if (unitId != null && course.getAsJsonObject("units").has(unitId)) {
            files = course.getAsJsonObject("units").getAsJsonObject(unitId).getAsJsonObject("package");
        }
        if (files == null) return null;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(f.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The day (unit) of a class course the user has, with its chapters and the user's progress on them. */
    synchronized JsonObject courseDetail(String token, long classCourseId, long userId, long unitId) {
        long owner = sessionOwner(token, userId);
        JsonObject day = dayOf(owner, "unitId", unitId, "classCourseId", classCourseId);
        JsonObject unit = course.getAsJsonObject("units").getAsJsonObject(String.valueOf(unitId));
        JsonArray chapters = unit == null ? new JsonArray() : unit.getAsJsonArray("chapters");
        JsonArray done = course.getAsJsonObject("done").getAsJsonArray(String.valueOf(owner));
        JsonArray items = new JsonArray();
        boolean previousDone = true;
        for (JsonElement e : chapters) {
            JsonObject chapter = e.getAsJsonObject();
            boolean chapterDone = done != null && done.contains(chapter.get("id"));
            String type = chapter.get("itemType").getAsString();
            JsonObject item = new JsonObject();
            item.add("id", chapter.get("id"));
            item.addProperty("type", type);
            item.addProperty("open", previousDone);
            item.addProperty("chapterDone", chapterDone);
            item.addProperty("videoDone", chapterDone && type.equals("VIDEO"));
            JsonArray stages = new JsonArray();
            JsonObject def = chapter.getAsJsonObject("item");
            if (def != null && def.has("splitTimeList")) {
                for (JsonElement split : def.getAsJsonArray("splitTimeList")) {
                    JsonObject info = new JsonObject();
                    info.add("index", split.getAsJsonObject().get("index"));
                    info.add("insertType", split.getAsJsonObject().get("insertType"));
                    JsonObject stage = new JsonObject();
                    stage.add("info", info);
                    stage.addProperty("done", chapterDone);
                    stages.add(stage);
                }
            }
            item.add("stages", stages);
            if (chapter.has("playbackUrl")) item.add("livePlaybackUrl", chapter.get("playbackUrl"));
            if (type.equals("REPORT")) {
                item.addProperty("learnReportV2Url", "https://math.classroom.example/math_learning_report/?classCourseId=" + classCourseId
                        + "&unitId=" + unitId + "&userId=" + owner);
            }
            items.add(item);
            previousDone = chapterDone;
        }
        JsonObject c = classOf(classCourseId);
        JsonObject r = new JsonObject();
        r.addProperty("unitId", unitId);
        r.add("name", day.get("name"));
        r.add("dateInfo", day.get("dateInfo"));
        r.add("startCount", day.get("ratingBarNum"));
        r.add("ext", day.get("ext"));
        r.addProperty("videoStatus", unit == null ? 0 : unit.get("videoStatus").getAsInt());
        JsonObject teacherInfo = new JsonObject();
        teacherInfo.add("classId", c.get("classId"));
        r.add("teacherInfo", teacherInfo);
        JsonObject progress = new JsonObject();
        progress.add("chapterItems", items);
        r.add("mChapters", progress);
        JsonObject unitData = unit == null ? new JsonObject() : unit.getAsJsonObject("unitData").deepCopy();
        byte[] zip = gamePackage(null, String.valueOf(unitId));
        if (zip != null) {
            unitData.addProperty("zipUrl", "https://math.studyhub.example/learning/v1/cocos/package?unitId=" + unitId);
            unitData.addProperty("zipMd5", md5(zip));
        }
        JsonObject part = new JsonObject();
        part.addProperty("partId", 1);
        part.add("chapterList", chapters.deepCopy());
        JsonArray parts = new JsonArray();
        parts.add(part);
        unitData.add("partList", parts);
        r.add("unitData", unitData);
        return r;
    }

    private JsonObject classById(long classId) {
        for (Map.Entry<String, JsonElement> e : course.getAsJsonObject("classes").entrySet()) {
            if (e.getValue().getAsJsonObject().get("classId").getAsLong() == classId) return e.getValue().getAsJsonObject();
        }
        throw new ApiError(20001, "班级不存在");
    }

    /** The class's teacher on IM (its tutor). */
    synchronized JsonObject teacherInfo(String token, long classId) {
        sessionOwner(token, 0);
        JsonObject c = classById(classId);
        for (JsonElement t : c.getAsJsonArray("teachers")) {
            JsonObject teacher = t.getAsJsonObject();
            if (teacher.get("id").equals(c.get("imTeacherId"))) {
                JsonObject info = new JsonObject();
                info.add("id", teacher.get("id"));
                info.add("nickname", teacher.get("name"));
                info.add("avatarUrl", teacher.get("headimg"));
                JsonObject r = new JsonObject();
                r.add("teacherInfo", info);
                return r;
            }
        }
        throw new ApiError(20003, "班级没有老师");
    }

    /** Status 1 for each asked "teacher:ID" who is online, else 0; the user must be "ms:" the session's user. */
    synchronized JsonObject imStatus(String token, String user, List<String> asked) {
        long owner = sessionOwner(token, 0);
        if (!("ms:" + owner).equals(user)) throw new ApiError(401, "登录已过期，请重新登录");
        JsonArray online = course.getAsJsonArray("onlineTeachers");
        JsonArray statusInfo = new JsonArray();
        for (String u : asked) {
            JsonObject status = new JsonObject();
            status.addProperty("status", u.matches("teacher:\\d+") && online.contains(new JsonPrimitive(Long.parseLong(u.substring(8)))) ? 1 : 0);
            JsonObject info = new JsonObject();
            info.addProperty("user", u);
            info.add("imStatus", status);
            statusInfo.add(info);
        }
        JsonObject r = new JsonObject();
        r.add("statusInfo", statusInfo);
        return r;
    }

    /** An open day of the user's course list with those two values. */
    private JsonObject dayOf(long owner, String key1, long value1, String key2, long value2) {
        JsonObject courses = users.get(owner).courses;
        for (JsonElement week : courses == null ? new JsonArray() : courses.getAsJsonArray("weekCourseList")) {
            for (JsonElement d : week.getAsJsonObject().getAsJsonArray("dayCourseList")) {
                JsonObject day = d.getAsJsonObject();
                if (day.get(key1).getAsLong() == value1 && day.get(key2).getAsLong() == value2 && !day.get("lock").getAsBoolean()) return day;
            }
        }
        throw new ApiError(20002, "课程未开放");
    }

    /** The IM chat room of the class course a day of the user belongs to ("room-CLASSCOURSEID"). */
    synchronized JsonObject chatRoom(String token, long userId, long courseId, long unitId) {
        long owner = sessionOwner(token, userId);
        JsonObject r = new JsonObject();
        r.addProperty("roomId", "room-" + dayOf(owner, "courseId", courseId, "unitId", unitId).get("classCourseId").getAsLong());
        return r;
    }

    /** The lives of a live class id, each with the class courses it belongs to. */
    synchronized JsonObject lives(String token, long userId, long liveClassId) {
        sessionOwner(token, userId);
        JsonArray lives = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("lives")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("courses")) {
                if (c.getAsJsonObject().get("classId").getAsLong() == liveClassId) {
                    lives.add(e.deepCopy());
                    break;
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("lives", lives);
        return r;
    }

    /** The school activity of a class. */
    synchronized JsonObject schoolActivity(String token, long userId, long classId) {
        sessionOwner(token, userId);
        JsonElement activity = classById(classId).get("schoolActivity");
        if (activity == null) throw new ApiError(20004, "班级没有活动");
        return activity.deepCopy().getAsJsonObject();
    }

    synchronized void completeChapter(long userId, long chapterId) {
        JsonObject done = course.getAsJsonObject("done");
        if (!done.has(String.valueOf(userId))) done.add(String.valueOf(userId), new JsonArray());
        done.getAsJsonArray(String.valueOf(userId)).add(chapterId);
    }

    /** Whether a chapter of the course data plays the video at that path (e.g. "video/1011.mp4"). */
    synchronized boolean isChapterVideo(String path) {
        for (Map.Entry<String, JsonElement> unit : course.getAsJsonObject("units").entrySet()) {
            for (JsonElement e : unit.getValue().getAsJsonObject().getAsJsonArray("chapters")) {
                JsonObject chapter = e.getAsJsonObject();
                JsonObject video = chapter.getAsJsonObject("item").getAsJsonObject("video");
                JsonElement url = video != null ? video.get("videoAliUrl") : chapter.get("playbackUrl");
                if (!path.isEmpty() && url != null && url.getAsString().endsWith("/" + path)) return true;
            }
        }
        return false;
    }

    synchronized void learningEvent(Map<String, Object> event) { learningEvents.add(event); }

    synchronized List<Map<String, Object>> learningEvents() { return new ArrayList<>(learningEvents); }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private User user(long userId) {
        User u = users.get(userId);
        if (u == null) throw new ApiError(10005, "用户不存在");
        return u;
    }

    synchronized Long userIdOf(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.userId;
    }

    private User byPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) if (phone.equals(u.phoneNumber)) return u;
        return null;
    }

    private User byOpenId(String openId) {
        for (User u : users.values()) if (openId.equals(u.wxOpenId)) return u;
        return null;
    }

    private User newUser(String phone, String openId) {
        User u = new User();
        u.userId = nextUserId++;
        u.phoneNumber = phone;
        u.wxOpenId = openId;
        u.nickname = phone != null ? "用户" + phone.substring(7) : "微信用户";
        u.wxName = openId != null ? "微信用户" : "";
        users.put(u.userId, u);
        return u;
    }

    private JsonObject loginResult(User u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.userId);
        JsonObject info = profile(u);
        info.addProperty("userId", u.userId);
        info.addProperty("wxName", orEmpty(u.wxName));
        info.addProperty("phoneNumber", orEmpty(u.phoneNumber));
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        r.addProperty("mIsBindingWeiXin", u.wxOpenId != null);
        r.addProperty("mIsBindingPhoneNumber", u.phoneNumber != null && !u.phoneNumber.isEmpty());
        r.add("userInfo", info);
        return r;
    }

    private static String orEmpty(String s) { return s == null ? "" : s; }

}
