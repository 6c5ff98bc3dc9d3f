// Stand-in for the app's server: the in-memory data (accounts, classes, posts, notices, ...) and how it is shown to a viewer as JSON.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    // ------------------------------------------------------------------ entities

    static final class User {
        String id, name = "", email, username, password, role = "student", gender = "", birthday = "", profile = "";
        String image, language = "en_US", mobileCc, mobile, schoolId;
        boolean mobileVerified, emailVerified, deactivated;
        boolean nNews = true, nComment = true, nFriend = true, nMention = true, nInvite = true;
        int tGrade;
        long joinedAt;
        final Set<String> friends = new LinkedHashSet<>(), sent = new LinkedHashSet<>();
        final Set<String> favClasses = new LinkedHashSet<>(), favPosts = new LinkedHashSet<>();
        final Set<String> hidden = new LinkedHashSet<>(), subs = new LinkedHashSet<>();
        final Map<String, String> privacy = new LinkedHashMap<>();
        final Set<String> authorizedClients = new LinkedHashSet<>();
    }

    static final class Member {
        String role, child;
        long joinedAt;
        int nNews = 2, nComment = 2;
    }

    static final class Clazz {
        String id, name = "", profile = "", image, schoolId, country = "", countryCode = "", city = "";
        String postWrite = "members", admin, code, icode, tingDesc;
        int year, grade;
        boolean open, closed, onTingboard;
        long createdAt, codeExpire;
        final Map<String, Member> members = new LinkedHashMap<>(), candidates = new LinkedHashMap<>();
        final Set<String> coAdmins = new LinkedHashSet<>(), invited = new LinkedHashSet<>();
        final List<String> announcements = new ArrayList<>();
    }

    static final class School {
        String id, name, country, countryCode, city, profile = "", image;
        boolean certified;
        int courseYears = 6, firstGrade = 1, monthStart = 3;

        /** The age of the level's first grade: the app labels t_grade 6 (grade + this - 1) "Grade 1". */
        int admissionAge() {
            String n = name.toLowerCase(Locale.US);
            return n.contains("middle") || n.contains("junior") ? 12 : n.contains("high") ? 15 : 6;
        }
    }

    static final class Post {
        String id, type = "text", wall = "home", ownerType, ownerId, writer, message = "", text = "", privacy = "";
        String topic, sType = "", sRef, sTitle, sDesc, sThumb, album, notice;
        boolean anonymous, isNotice, deleted;
        long at;
        final List<String> photos = new ArrayList<>(), files = new ArrayList<>(), videos = new ArrayList<>();
        final Set<String> litup = new LinkedHashSet<>();
        final List<String> sharers = new ArrayList<>(), reports = new ArrayList<>();
    }

    static final class Comment {
        String id, postId, writer, message = "", text = "", sticker, photo, file;
        boolean deleted;
        long at;
        final Set<String> litup = new LinkedHashSet<>();
        final List<String> reports = new ArrayList<>();
    }

    static final class Album {
        String id, ownerType, ownerId, name, desc = "";
        boolean isDefault;
        long at;
    }

    static final class Notice {
        String id, ownerType, ownerId, writer, message = "", text = "", privacy = "", sms = "", scheduleAt = "";
        long scheduleMs, at, modified, notified;
        boolean draft, deleted;
        final List<String> files = new ArrayList<>();
        final Map<String, Long> reads = new LinkedHashMap<>();
    }

    static final class Topic {
        String id, classId, name, bg, font;
    }

    static final class Ting {
        String id, from, to, msg = "", state = "requested";
        long at;
    }

    static final class Noti {
        String id, user, type, targetType, targetId, title, message, actor;
        long at;
        boolean read;
    }

    static final class Upload {
        String key, name, type, owner, kind;
        byte[] data;
        int w = 640, h = 480;
    }

    static final class Token {
        String access, refresh, user;
        long expires;
        boolean refreshValid = true;
    }

    static final class Update {
        String id, version, message;
        boolean forced;
        long at;
    }

    // ------------------------------------------------------------------ data

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Clazz> classes = new LinkedHashMap<>();
    final Map<String, School> schools = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Notice> notices = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Ting> tings = new LinkedHashMap<>();
    final Map<String, Noti> notis = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String> pincodes = new HashMap<>();
    final Map<String, List<JsonObject>> logs = new LinkedHashMap<>();
    final Map<String, String> oauthClients = new LinkedHashMap<>();
    final List<Update> updates = new ArrayList<>();
    final List<JsonObject> ads = new ArrayList<>();
    final List<JsonObject> alerts = new ArrayList<>();
    final Map<String, String[]> stickers = new LinkedHashMap<>();
    final Pusher pusher;
    long tokenLifetime = 3600;
    String host = "http://localhost", api = "http://localhost/api";

    private long seq = 1000, clock;
    private final SecureRandom random = new SecureRandom();

    static final List<String> PRIVACY_CATEGORIES = Arrays.asList("gender", "birthday", "email", "mobile_phone",
            "bookmarks", "classes", "friends", "albums", "post_default", "post_rights");
    static final String ROLES = "[teacher/student/parent]";
    static final long CAPACITY = 1L << 30;

    Store(Pusher pusher) {
        this.pusher = pusher;
        // Ids start at a random point, so servers running at once (one per test JVM) hand out other
        // user ids: the push topics carry them, and all servers share the one MQTT broker.
        seq += random.nextInt(900000) * 1000L;
        seed();
    }

    /**
     * One counter serves every entity kind, so ids from here never repeat across users, classes,
     * posts and the rest within one Store.
     */
    String id() {
        return String.valueOf(++seq);
    }

    /**
     * The result strictly increases: if the wall clock has not moved past the last value, the
     * result is that value + 1, e.g. 5000 then 5001 within one millisecond. Times from here
     * therefore never tie when lists are sorted by them.
     */
    long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    String code(int length, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    String secret() {
        return code(32, "abcdefghijklmnopqrstuvwxyz0123456789");
    }

    private void seed() {
        school("Seoul Hanbit Elementary School", "Korea", "KR", "Seoul", true);
        school("Busan Haneul Middle School", "Korea", "KR", "Busan", true);
        school("Springfield Elementary School", "United States", "US", "Springfield", true);
        school("Lincoln High School", "United States", "US", "Portland", false);
        school("Beijing Chaoyang Primary School", "China", "CN", "Beijing", true);
        // The app's sets (res/values/arrays.xml); a sticker's id is "set.name".
        for (String set : new String[]{"lornetor_friends_v1", "lornetor_friends_v4"}) {
            for (int i = 1; i <= 4; i++) stickers.put(set + ".sticker_0" + i, new String[]{set, "sticker_0" + i});
        }
        Update u = new Update();
        u.id = id();
        u.version = "1.3.10";
        u.message = "";
        u.at = now();
        updates.add(u);
        ads.add(obj("id", 1, "advertiser", obj("id", 1, "name", "Sample Books", "profile_image", "/web/images/ad_640.png"),
                "campaign", obj("id", 1, "title", "Reading month"), "title", "Reading month",
                "description", "Books for every grade", "view_template", "image", "expose_view", "newsfeed",
                "expose_position", 2, "android_action_type", "web", "android_action_url", "/web/guide",
                "android_fallback", "/web/guide", "image", obj("id", "ad1", "width", 640, "height", 320,
                        "original_url", "/web/images/ad_640.png"), "action_label", "Open", "probability", 100));
        oauthClients.put("lornetor_android", "lornetor_android_secret");
        oauthClients.put("sample_partner", "Sample Partner App");
    }

    private void school(String name, String country, String cc, String city, boolean certified) {
        School s = new School();
        s.id = id();
        s.name = name;
        s.country = country;
        s.countryCode = cc;
        s.city = city;
        s.certified = certified;
        schools.put(s.id, s);
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(el(item));
        return a;
    }

    static JsonObject data(Object listOrObject) {
        return obj("data", listOrObject);
    }

    static JsonObject access(boolean read, boolean write) {
        return obj("can_read", read, "can_write", write, "can_modify", write, "can_edit", write,
                "can_use", read, "can_notify", write, "can_delete", write);
    }

    static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ uploads and URLs

    String ext(Upload u) {
        String n = u.name == null ? "" : u.name;
        int dot = n.lastIndexOf('.');
        String e = dot >= 0 ? n.substring(dot + 1).toLowerCase(Locale.US) : "";
        // The fallback applies when the extension is missing or is not one to five lowercase
        // letters or digits. "scan.PNG" gives "png", while "notes.backup" gives "bin", or "jpg"
        // for an image upload.
        if (e.isEmpty() || !e.matches("[a-z0-9]{1,5}")) e = "image".equals(u.kind) ? "jpg" : "bin";
        return e;
    }

    String imageUrl(String key, String fallback) {
        Upload u = key == null ? null : uploads.get(key);
        if (u == null) return host + "/web/images/" + fallback + "_640.png";
        return host + "/files/" + u.key + "_640." + ext(u);
    }

    String originalUrl(Upload u) {
        return host + "/files/" + u.key + "_o." + ext(u);
    }

    String fileUrl(Upload u) {
        return host + "/files/" + u.key + "/" + enc(u.name == null ? "file" : u.name);
    }

    /** The upload a client handle names: a bare key, an image URL ending in key_size.ext, or a file URL. */
    Upload upload(String handle) {
        if (handle == null) return null;
        handle = handle.trim();
        if (uploads.containsKey(handle)) return uploads.get(handle);
        Matcher m = Pattern.compile("/files/(u\\d+)").matcher(handle);
        if (m.find()) return uploads.get(m.group(1));
        m = Pattern.compile("^(u\\d+)[_./]").matcher(handle);
        return m.find() ? uploads.get(m.group(1)) : null;
    }

    List<String> handles(String csv, String kind) {
        List<String> keys = new ArrayList<>();
        if (csv == null) return keys;
        for (String h : csv.split(",")) {
            Upload u = upload(h);
            if (u != null && (kind == null || kind.equals(u.kind))) keys.add(u.key);
        }
        return keys;
    }

    JsonObject photo(String key, String albumId) {
        Upload u = uploads.get(key);
        return obj("id", key, "width", u.w, "height", u.h, "url", imageUrl(key, "photo"),
                "original_url", originalUrl(u), "album_id", albumId);
    }

    JsonObject file(String key) {
        Upload u = uploads.get(key);
        return obj("name", u.name, "url", fileUrl(u), "size", u.data.length);
    }

    JsonObject video(String key) {
        Upload u = uploads.get(key);
        return obj("name", u.name, "url", fileUrl(u), "size", u.data.length,
                "thumbnail", host + "/web/images/video_640.png", "width", 640, "height", 360, "duration", 1);
    }

    JsonObject sizes(String first) {
        JsonObject o = new JsonObject();
        for (String s : new String[]{"40", "80", "160", "320", "640", "1280"}) {
            o.addProperty(s, first.replace("_640.", "_" + s + "."));
        }
        return o;
    }

    // ------------------------------------------------------------------ lookups and rules

    User userByLogin(String login, List<User> found) {
        if (login == null) return null;
        String l = login.trim();
        String digits = l.replaceAll("[^0-9]", "");
        for (User u : users.values()) {
            if (l.equals(u.id) || l.equalsIgnoreCase(u.email) || l.equalsIgnoreCase(u.username)
                    || (!digits.isEmpty() && digits.equals(l.replaceAll("[-+ ]", "")) && digits.equals(u.mobile))) {
                found.add(u);
            }
        }
        // Every match is left in found for the caller; an exact id match is returned before the
        // first match in insertion order.
        for (User u : found) if (l.equals(u.id)) return u;
        return found.isEmpty() ? null : found.get(0);
    }

    boolean isAdmin(Clazz c, String uid) {
        return c != null && uid != null && (uid.equals(c.admin) || c.coAdmins.contains(uid));
    }

    Member member(Clazz c, String uid) {
        return c == null || uid == null ? null : c.members.get(uid);
    }

    boolean isTeacherOf(Clazz c, String uid) {
        Member m = member(c, uid);
        return m != null && "teacher".equals(m.role);
    }

    boolean schoolManager(School s, String uid) {
        if (s == null || uid == null) return false;
        for (Clazz c : classes.values()) {
            // A manager is an admin or co-admin who is also a teacher member of a class of that
            // school that is not closed.
            if (!c.closed && eq(c.schoolId, s.id) && isAdmin(c, uid) && isTeacherOf(c, uid)) return true;
        }
        return false;
    }

    boolean tingMember(Ting t, String uid) {
        return t != null && (member(classes.get(t.from), uid) != null || member(classes.get(t.to), uid) != null);
    }

    static String normPrivacy(String p) {
        return p == null ? "" : p.replace('|', '/').trim();
    }

    /** Whether privacy (e.g. "[teacher/student]") lets a member with this role see it. */
    static boolean rolesAllow(String privacy, String role) {
        String p = privacy == null ? "" : privacy.toLowerCase(Locale.US);
        if (p.contains("public")) return true;
        // Privacy that names none of the three roles, empty included, admits everyone. Otherwise
        // the role must occur in it: "[teacher/parent]" admits parent but not student, and a null
        // role is refused.
        if (!p.contains("teacher") && !p.contains("student") && !p.contains("parent")) return true;
        return role != null && p.contains(role);
    }

    boolean friends(User a, String other) {
        return a != null && a.friends.contains(other);
    }

    boolean canRead(User v, Post p) {
        if (p == null || p.deleted) return false;
        String uid = v == null ? null : v.id;
        if (eq(p.writer, uid)) return true;
        switch (p.ownerType) {
            case "class": {
                Clazz c = classes.get(p.ownerId);
                if (c == null || c.closed) return false;
                // Counseling posts are read only by the writer, admins and teacher members,
                // whatever their privacy says.
                if ("counseling".equals(p.wall)) return isAdmin(c, uid) || isTeacherOf(c, uid);
                Member m = member(c, uid);
                if (p.privacy.contains("public")) return true;
                // Non-members, signed-out viewers included, see a non-public post only in an open
                // class, and only if its privacy does not say "only members".
                if (m == null) return c.open && !p.privacy.contains("only members");
                return isAdmin(c, uid) || rolesAllow(p.privacy, m.role);
            }
            case "user": {
                if (eq(p.ownerId, uid)) return true;
                String pr = p.privacy.toLowerCase(Locale.US);
                if (pr.contains("private") || pr.contains("only you")) return false;
                if (pr.contains("friends")) return users.containsKey(p.ownerId) && friends(users.get(p.ownerId), uid);
                return true;
            }
            case "tingclass":
                return tingMember(tings.get(p.ownerId), uid);
            default:
                return true;
        }
    }

    boolean canWriteClass(Clazz c, String uid) {
        return member(c, uid) != null && ("members".equals(c.postWrite) || isAdmin(c, uid));
    }

    boolean canSeeNotice(User v, Notice n) {
        if (n == null || n.deleted) return false;
        String uid = v == null ? null : v.id;
        if (eq(n.writer, uid)) return true;
        // Drafts and notices scheduled for later are seen only by their writer; published school
        // notices are seen by everyone.
        if (n.draft || n.scheduleMs > System.currentTimeMillis()) return false;
        if ("school".equals(n.ownerType)) return true;
        Clazz c = classes.get(n.ownerId);
        Member m = member(c, uid);
        return m != null && !c.closed && (isAdmin(c, uid) || rolesAllow(n.privacy, m.role));
    }

    /** Members of the notice's class (or the school's subscribers) who are meant to read it. */
    List<User> noticeAudience(Notice n) {
        List<User> out = new ArrayList<>();
        if ("school".equals(n.ownerType)) {
            for (User u : users.values()) if (u.subs.contains(n.ownerId) && !eq(u.id, n.writer)) out.add(u);
            return out;
        }
        Clazz c = classes.get(n.ownerId);
        if (c == null) return out;
        for (Map.Entry<String, Member> e : c.members.entrySet()) {
            if (!eq(e.getKey(), n.writer) && rolesAllow(n.privacy, e.getValue().role)) out.add(users.get(e.getKey()));
        }
        return out;
    }

    List<Post> postsWhere(Predicate<Post> test, User viewer) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) if (!p.deleted && test.test(p) && canRead(viewer, p)) out.add(p);
        out.sort(Comparator.comparingLong((Post p) -> p.at).reversed());
        return out;
    }

    Album defaultAlbum(String ownerType, String ownerId) {
        // The default album is created on first use, so later calls for the same owner id return
        // that one.
        for (Album a : albums.values()) if (a.isDefault && eq(a.ownerId, ownerId)) return a;
        Album a = new Album();
        a.id = id();
        a.ownerType = ownerType;
        a.ownerId = ownerId;
        a.name = "Photos";
        a.isDefault = true;
        a.at = now();
        albums.put(a.id, a);
        return a;
    }

    // ------------------------------------------------------------------ notifications and push

    void notify(String to, String actor, String type, String targetType, String targetId, String title, String message) {
        User u = users.get(to);
        if (u == null || u.deactivated || eq(to, actor)) return;
        Noti n = new Noti();
        n.id = id();
        n.user = to;
        n.actor = actor;
        n.type = type;
        n.targetType = targetType;
        n.targetId = targetId;
        n.title = title;
        n.message = message;
        n.at = now();
        // The notification is stored before the settings are checked, so a user who turned a type
        // off still finds it in the list but gets no push.
        notis.put(n.id, n);
        String channel = "/users/" + to;
        boolean on = true;
        // Invitations, mentoring types and mentions go to their own subtopic under /users/<id>.
        // Other types use that topic itself, with new_post and new_comment following the news and
        // comment settings.
        if (type.contains("invitation")) {
            channel += "/invitation";
            on = u.nInvite;
        } else if (type.contains("mentoring")) {
            channel += "/friend_request";
            on = u.nFriend;
        } else if (type.equals("mention")) {
            channel += "/mention";
            on = u.nMention;
        } else if (type.equals("new_post")) {
            on = u.nNews;
        } else if (type.equals("new_comment")) {
            on = u.nComment;
        }
        if (!on) return;
        User a = users.get(actor);
        JsonObject payload = obj("id", n.id, "noti_id", n.id, "type", type, "target_type", targetType,
                "target_id", targetId, "title", title, "message", message, "actor", actor,
                "profile_url", a == null ? "" : imageUrl(a.image, "default_profile"), "image_url", "",
                "created_at", n.at);
        Clazz c = "class".equals(targetType) ? classes.get(targetId) : null;
        if (c != null) {
            payload.addProperty("class_id", c.id);
            if (c.schoolId != null) payload.addProperty("school_id", c.schoolId);
        }
        pusher.publish(topicPrefix(u) + channel, payload.toString());
    }

    /** A push that tells the app to change its own subscriptions (MqttManager.PushType, lower-cased). */
    void internalPush(String to, String pushType, Clazz c, String role, String schoolId) {
        User u = users.get(to);
        if (u == null) return;
        JsonObject payload = obj("type", pushType, "actor", "", "title", "", "message", "", "created_at", now());
        if (c != null) {
            payload.addProperty("class_id", c.id);
            if (c.schoolId != null) payload.addProperty("school_id", c.schoolId);
        }
        if (role != null) payload.addProperty("role", role + "s");
        if (schoolId != null) payload.addProperty("school_id", schoolId);
        pusher.publish(topicPrefix(u) + "/users/" + to, payload.toString());
    }

    static String topicPrefix(User u) {
        String l = u.language == null ? "" : u.language.toLowerCase(Locale.US).replace('-', '_');
        // Only Chinese for China gets its own prefix: "zh-CN" becomes "zh_cn" and yields /zh-cn,
        // while "zh_TW", English and a null language all yield /en-hk.
        return l.startsWith("zh") && l.contains("cn") ? "/zh-cn" : "/en-hk";
    }

    int unread(User u) {
        int n = 0;
        for (Noti x : notis.values()) if (eq(x.user, u.id) && !x.read) n++;
        return n;
    }

    // ------------------------------------------------------------------ rendering

    JsonObject target(String type, String id) {
        switch (type) {
            case "user": {
                User u = users.get(id);
                return u == null ? obj("type", "user", "id", id, "name", "", "profile_image", "")
                        : obj("type", "user", "id", u.id, "name", u.name, "profile_image", imageUrl(u.image, "default_profile"));
            }
            case "class": {
                Clazz c = classes.get(id);
                return obj("type", "class", "id", id, "name", c == null ? "" : fullName(c),
                        "profile_image", imageUrl(c == null ? null : c.image, "default_class"));
            }
            case "school": {
                School s = schools.get(id);
                return obj("type", "school", "id", id, "name", s == null ? "" : s.name,
                        "profile_image", imageUrl(s == null ? null : s.image, "default_school"));
            }
            case "tingclass": {
                Ting t = tings.get(id);
                String name = t == null ? "" : fullName(classes.get(t.from)) + " & " + fullName(classes.get(t.to));
                return obj("type", "tingclass", "id", id, "name", name, "profile_image", imageUrl(null, "default_class"));
            }
            default:
                return obj("type", type, "id", id, "name", "", "profile_image", "");
        }
    }

    String fullName(Clazz c) {
        if (c == null) return "";
        School s = schools.get(c.schoolId);
        if (c.open || s == null) return c.name;
        // Open classes and classes without a known school show their bare name. Others read like
        // "Lincoln High School 2 - A", with the grade left out when it is 0.
        return s.name + (c.grade > 0 ? " " + c.grade : "") + " - " + c.name;
    }

    String relation(User v, User u) {
        if (v == null) return "stranger";
        if (eq(v.id, u.id)) return "me";
        if (v.friends.contains(u.id)) return "friend";
        if (v.sent.contains(u.id)) return "friend_sent";
        if (u.sent.contains(v.id)) return "friend_received";
        return "stranger";
    }

    boolean shows(User v, User u, String category) {
        if (v != null && eq(v.id, u.id)) return true;
        String value = u.privacy.getOrDefault(category, "public");
        // A category with no setting counts as public. "friends" shows it only to the user's
        // friends, and any other value shows it only to the user.
        return "public".equals(value) || ("friends".equals(value) && v != null && u.friends.contains(v.id));
    }

    JsonObject userCard(User u) {
        return obj("id", u.id, "url_id", u.id, "name", u.name, "profile_image", imageUrl(u.image, "default_profile"),
                "role", u.role);
    }

    JsonObject user(User u, User v) {
        boolean self = v != null && eq(v.id, u.id);
        JsonObject o = userCard(u);
        o.addProperty("profile", u.profile);
        o.addProperty("language", u.language);
        o.addProperty("joined_at", u.joinedAt);
        o.addProperty("relation", relation(v, u));
        o.addProperty("deactivated", u.deactivated);
        o.addProperty("t_grade", u.tGrade);
        if (shows(v, u, "gender")) o.addProperty("gender", u.gender);
        if (shows(v, u, "birthday")) o.addProperty("birthday", u.birthday);
        if (shows(v, u, "email") && u.email != null) o.addProperty("email", u.email);
        if (u.mobile != null && shows(v, u, "mobile_phone")) {
            o.add("mobile", obj("country_code", u.mobileCc, "phone_number", u.mobile, "has_verified", u.mobileVerified));
        }
        boolean friend = v != null && u.friends.contains(v.id);
        o.add("access", obj("home", access(true, self || friend), "classes", access(self || shows(v, u, "classes"), self),
                "photo_album", access(self || shows(v, u, "albums"), self), "friends", access(self || shows(v, u, "friends"), self),
                "favorites", access(self || shows(v, u, "bookmarks"), self), "mybox", access(self, self)));
        String walls = "[public/friends/private]";
        o.add("available_privacy_setting", obj("home", walls, "photo_album", walls));
        o.addProperty("default_privacy_setting", u.privacy.getOrDefault("post_default", "public"));
        School s = schools.get(u.schoolId);
        if (s != null) o.add("school", school(s, v));
        if (self) {
            o.addProperty("notifications_count", unread(u));
            o.addProperty("notification_setting_for_news", u.nNews);
            o.addProperty("notification_setting_for_comment", u.nComment);
            o.addProperty("notification_setting_for_friend", u.nFriend);
            o.addProperty("notification_setting_for_mention", u.nMention);
            o.addProperty("notification_setting_for_class_invitation", u.nInvite);
        }
        return o;
    }

    JsonObject memberJson(Clazz c, String uid, Member m, User v) {
        User u = users.get(uid);
        JsonObject o = user(u, v);
        o.addProperty("role", m.role);
        o.addProperty("joined_at", m.joinedAt);
        if (m.child != null) o.add("child", obj("name", m.child));
        // Fellow members of the class see the mobile number whatever the user's mobile_phone
        // privacy says.
        if (u.mobile != null && member(c, v == null ? null : v.id) != null) {
            o.add("mobile", obj("country_code", u.mobileCc, "phone_number", u.mobile, "has_verified", u.mobileVerified));
        }
        return o;
    }

    JsonObject mentor(User u) {
        return obj("type", "user", "id", u.id, "name", u.name, "profile_image", imageUrl(u.image, "default_profile"),
                "description", u.profile);
    }

    JsonObject school(School s, User v) {
        String uid = v == null ? null : v.id;
        boolean manager = schoolManager(s, uid);
        int classCount = 0, memberCount = 0, teachers = 0, students = 0, parents = 0;
        for (Clazz c : classes.values()) {
            if (c.closed || !eq(c.schoolId, s.id)) continue;
            classCount++;
            for (Member m : c.members.values()) {
                memberCount++;
                if ("teacher".equals(m.role)) teachers++;
                else if ("parent".equals(m.role)) parents++;
                else students++;
            }
        }
        boolean sub = v != null && v.subs.contains(s.id);
        return obj("id", s.id, "name", s.name, "profile", s.profile, "profile_image", imageUrl(s.image, "default_school"),
                "country", s.country, "country_code", s.countryCode, "city", s.city, "is_certified", s.certified,
                "regular_course_year", s.courseYears, "admission_age", s.admissionAge(), "first_grade", s.firstGrade,
                "month_academic_year_starts_from", s.monthStart, "menus", obj("news", true, "noticeboard", true),
                "subscriptions", obj("news", sub, "noticeboard", sub),
                "counts", obj("classes", classCount, "members", memberCount, "teachers", teachers, "students", students, "parents", parents),
                "access", obj("news", access(true, manager), "noticeboard", access(true, manager), "management", access(manager, manager)),
                "available_privacy_setting", obj("news", "[public/teacher/student/parent]", "noticeboard", ROLES),
                "default_privacy_setting", "public");
    }

    JsonObject classAccess(Clazz c, String uid) {
        Member m = member(c, uid);
        boolean mem = m != null, admin = isAdmin(c, uid), teacher = isTeacherOf(c, uid);
        return obj("home", access(mem || c.open, canWriteClass(c, uid)),
                "noticeboard", obj("can_read", mem, "can_write", admin || teacher, "can_notify", admin || teacher),
                "ting", obj("can_read", mem, "can_edit", admin),
                "counseling", obj("can_read", mem, "can_write", mem),
                "management", obj("can_read", admin, "can_edit", admin),
                "topic", obj("can_use", mem, "can_edit", admin));
    }

    long used(Clazz c) {
        long used = 0;
        for (Post p : posts.values()) {
            if (p.deleted || !"class".equals(p.ownerType) || !eq(p.ownerId, c.id)) continue;
            // Bytes of every file, video and photo on the class's non-deleted posts count toward
            // CAPACITY, which is 2^30 bytes.
            for (String k : p.files) used += uploads.get(k).data.length;
            for (String k : p.videos) used += uploads.get(k).data.length;
            for (String k : p.photos) used += uploads.get(k).data.length;
        }
        return used;
    }

    JsonObject clazz(Clazz c, User v) {
        String uid = v == null ? null : v.id;
        Member m = member(c, uid);
        // A member counts as joined even if also listed as a candidate or invitee; candidates come
        // before invitees.
        String relation = m != null ? "joined" : c.candidates.containsKey(uid) ? "waiting"
                : c.invited.contains(uid) ? "invited" : "stranger";
        List<JsonObject> admins = new ArrayList<>();
        if (c.admin != null) admins.add(obj("id", c.admin, "name", users.get(c.admin).name, "is_secondary", false));
        for (String a : c.coAdmins) admins.add(obj("id", a, "name", users.get(a).name, "is_secondary", true));
        int photos = 0, postsCount = 0;
        for (Post p : posts.values()) {
            if (p.deleted || !"class".equals(p.ownerType) || !eq(p.ownerId, c.id)) continue;
            postsCount++;
            photos += p.photos.size();
        }
        int tingCount = 0;
        for (Ting t : tings.values()) if ("ing".equals(t.state) && (eq(t.from, c.id) || eq(t.to, c.id))) tingCount++;
        School s = schools.get(c.schoolId);
        JsonObject o = obj("id", c.id, "url_id", c.id, "year", c.year, "grade", c.grade, "is_openclass", c.open,
                "name", fullName(c), "class", c.name, "profile", c.profile, "profile_image", imageUrl(c.image, "default_class"),
                "url", host + "/web/classes/" + c.id, "administrators", admins, "members_count", c.members.size(),
                "post_write_access", c.postWrite, "is_favorited", v != null && v.favClasses.contains(c.id),
                "relation", relation, "school", s == null ? null : school(s, v), "access", classAccess(c, uid),
                "is_notification_received", m != null && m.nNews > 0, "msg", c.tingDesc == null ? "" : c.tingDesc,
                "role", m == null ? (v == null ? null : v.role) : m.role, "photos_count", photos, "ting_count", tingCount,
                "posts_count", postsCount, "file_capacity", obj("total", CAPACITY, "used", used(c)),
                "available_privacy_setting", obj("home", ROLES, "classbox", ROLES, "counseling", "private",
                        "photo_album", ROLES, "noticeboard", ROLES, "news", ROLES, "timeline", ROLES),
                "default_privacy_setting", ROLES, "notification_setting_for_news", m == null ? 0 : m.nNews,
                "notification_setting_for_comment", m == null ? 0 : m.nComment, "joined_at", m == null ? 0 : m.joinedAt,
                "country", c.country, "country_code", c.countryCode);
        if (m != null && m.child != null) o.add("child", obj("name", m.child));
        return o;
    }

    JsonObject topic(Topic t) {
        return t == null ? null : obj("id", t.id, "name", t.name, "bgcolor", t.bg, "fontcolor", t.font);
    }

    JsonObject mentAccess(Post p, String uid) {
        boolean writer = eq(p.writer, uid);
        Clazz c = "class".equals(p.ownerType) ? classes.get(p.ownerId) : null;
        Ting t = "tingclass".equals(p.ownerType) ? tings.get(p.ownerId) : null;
        boolean admin = isAdmin(c, uid) || (t != null && (isAdmin(classes.get(t.from), uid) || isAdmin(classes.get(t.to), uid)));
        boolean delete = writer || admin || ("user".equals(p.ownerType) && eq(p.ownerId, uid))
                || ("school".equals(p.ownerType) && schoolManager(schools.get(p.ownerId), uid));
        return obj("edit", writer, "modify", writer, "modify_privacy", writer && !"school".equals(p.ownerType),
                "delete", delete, "share", uid != null && !"counseling".equals(p.wall), "comment", uid != null,
                "announce", c != null && admin && "home".equals(p.wall), "report", uid != null && !writer,
                "topic", c != null && (writer || admin));
    }

    JsonObject share(Post o) {
        JsonObject s = obj("id", o.id, "type", o.type, "owner", target(o.ownerType, o.ownerId), "writer", target("user", o.writer),
                "message", o.message, "content", o.text, "created_at", o.at, "privacy", o.privacy);
        JsonArray photos = new JsonArray();
        for (String k : o.photos) photos.add(photo(k, o.album));
        s.add("photos", photos);
        if ("link".equals(o.sType)) s.add("shared_content", obj("type", "link", "data", link(o)));
        return s;
    }

    JsonObject link(Post p) {
        return obj("id", "", "type", "link", "url", p.sRef, "title", p.sTitle == null ? "" : p.sTitle,
                "content", p.sDesc == null ? "" : p.sDesc, "message", "", "thumb", p.sThumb == null ? "" : p.sThumb);
    }

    JsonObject ment(Post p, User v, int commentLimit) {
        String uid = v == null ? null : v.id;
        JsonArray photos = new JsonArray(), files = new JsonArray(), videos = new JsonArray();
        for (String k : p.photos) photos.add(photo(k, p.album));
        for (String k : p.files) files.add(file(k));
        for (String k : p.videos) videos.add(video(k));
        List<JsonObject> friends = new ArrayList<>(), others = new ArrayList<>();
        for (String id : p.litup) {
            // The viewer is reported only under "me", and likers missing from users are skipped.
            if (eq(id, uid) || !users.containsKey(id)) continue;
            (v != null && v.friends.contains(id) ? friends : others).add(userCard(users.get(id)));
        }
        JsonObject writer = target("user", p.writer);
        // An anonymous post hides its writer from everyone but the writer.
        if (p.anonymous && !eq(p.writer, uid)) writer = obj("type", "user", "id", "anonymous", "name", "Anonymous", "profile_image", imageUrl(null, "default_profile"));
        Clazz c = "class".equals(p.ownerType) ? classes.get(p.ownerId) : null;
        List<Comment> cs = commentsOf(p.id);
        JsonObject o = obj("id", p.id, "type", p.type, "postwall", p.wall, "owner", target(p.ownerType, p.ownerId), "writer", writer,
                "message", p.message, "message_text", p.text, "content", p.text, "photos", photos, "files", files, "videos", videos,
                "created_at", p.at, "privacy", p.privacy, "is_announced", c != null && c.announcements.contains(p.id),
                "is_favorited", v != null && v.favPosts.contains(p.id), "is_litup", p.litup.contains(uid),
                "is_notice", p.isNotice, "is_hidden", v != null && v.hidden.contains(p.id),
                "litup_people", obj("me", p.litup.contains(uid), "friends", friends, "others", others),
                "access", mentAccess(p, uid), "topic", topic(topics.get(p.topic)), "comments_count", cs.size(),
                "litup_count", p.litup.size(), "shared_count", p.sharers.size(),
                "counts", obj("lightup", p.litup.size(), "shared", p.sharers.size(), "comments", cs.size()),
                "comments", commentPage(p.id, cs, 0, commentLimit, v));
        if ("link".equals(p.sType)) {
            o.add("shared_content", obj("type", "link", "data", link(p)));
        } else if (!p.sType.isEmpty()) {
            Post orig = posts.get(p.sRef);
            // A share whose original post is missing or deleted is sent without shared_content.
            if (orig != null && !orig.deleted) o.add("shared_content", obj("type", "photo".equals(p.sType) ? "photo" : "ment", "data", share(orig)));
        }
        return o;
    }

    List<Comment> commentsOf(String postId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (!c.deleted && eq(c.postId, postId)) out.add(c);
        out.sort(Comparator.comparingLong((Comment c) -> c.at).reversed());
        return out;
    }

    JsonObject comment(Comment c, User v) {
        String uid = v == null ? null : v.id;
        Post p = posts.get(c.postId);
        JsonArray photos = new JsonArray(), files = new JsonArray(), sticks = new JsonArray();
        if (c.photo != null) photos.add(photo(c.photo, null));
        if (c.file != null) files.add(file(c.file));
        String[] st = c.sticker == null ? null : stickers.get(c.sticker);
        if (st != null) sticks.add(obj("id", c.sticker, "name", st[1], "set", st[0],
                "images", Arrays.asList(host + "/web/stickers/" + c.sticker + ".png")));
        boolean writer = eq(c.writer, uid);
        boolean delete = writer || (p != null && mentAccess(p, uid).get("delete").getAsBoolean());
        return obj("id", c.id, "writer", target("user", c.writer), "message", c.message, "message_text", c.text,
                "photos", photos, "files", files, "stickers", sticks, "created_at", c.at, "blocked", false,
                "access", obj("edit", writer, "modify", writer, "modify_privacy", false, "delete", delete, "share", false,
                        "comment", false, "announce", false, "report", uid != null && !writer, "topic", false),
                "is_litup", c.litup.contains(uid), "litup_count", c.litup.size());
    }

    /** Newest first; "next" pages to older comments, "previous" to ones newer than this page. */
    JsonObject commentPage(String postId, List<Comment> all, int from, int limit, User v) {
        int end = Math.min(all.size(), from + limit);
        List<JsonObject> page = new ArrayList<>();
        for (int i = from; i < end; i++) page.add(comment(all.get(i), v));
        String base = api + "/posts/" + postId + "/comments?limit=" + limit;
        // Comments are sorted newest first, so next points before the oldest comment on this page
        // and previous points after the newest. With five comments, from 0 and limit 3, before is
        // the third comment's time and after is the first comment's time. Next is null at the end
        // or on an empty page, where previous uses after=0.
        String next = end < all.size() && end > from ? base + "&before=" + all.get(end - 1).at : null;
        String previous = base + "&after=" + (end > from ? all.get(from).at : 0);
        return obj("data", page, "paging", obj("previous", previous, "next", next));
    }

    JsonObject notice(Notice n, User v) {
        String uid = v == null ? null : v.id;
        JsonArray files = new JsonArray();
        for (String k : n.files) files.add(file(k));
        boolean writer = eq(n.writer, uid);
        Clazz c = "class".equals(n.ownerType) ? classes.get(n.ownerId) : null;
        boolean manage = writer || isAdmin(c, uid) || ("school".equals(n.ownerType) && schoolManager(schools.get(n.ownerId), uid));
        // The type is draft for drafts, otherwise text without files and file with them.
        return obj("id", n.id, "type", n.draft ? "draft" : n.files.isEmpty() ? "text" : "file",
                "owner", target(n.ownerType, n.ownerId), "postwall", "noticeboard", "writer", target("user", n.writer),
                "message", n.message, "message_text", n.text, "files", files, "created_at", n.at, "privacy", n.privacy,
                "counts", obj("readby", n.reads.size()), "access", obj("edit", writer, "modify", writer, "delete", manage, "notify", writer),
                "modified_at", n.modified, "recent_notified_at", n.notified, "schedule_at", n.scheduleAt, "sms", n.sms);
    }

    JsonObject ting(Ting t, String homeId, User v) {
        String partner = eq(t.from, homeId) ? t.to : t.from;
        boolean joined = tingMember(t, v == null ? null : v.id);
        // Relation is seen from homeId. It is ting once the state is ing, otherwise ting_sent when
        // homeId sent the request and ting_received when it received it.
        String relation = "ing".equals(t.state) ? "ting" : eq(t.from, homeId) ? "ting_sent" : "ting_received";
        return obj("id", t.id, "classes", Arrays.asList(clazz(classes.get(partner), v)), "relation", relation,
                "state", t.state, "requested_at", t.at, "msg", t.msg, "joined", joined,
                "available_privacy_setting", obj("timeline", ROLES, "photo_album", ROLES), "default_privacy_setting", ROLES);
    }

    JsonObject notification(Noti n) {
        User a = users.get(n.actor);
        List<JsonObject> images = new ArrayList<>();
        if (a != null) images.add(obj("id", a.id, "width", 640, "height", 640, "url", imageUrl(a.image, "default_profile")));
        return obj("id", n.id, "type", n.type, "target_type", n.targetType, "target_id", n.targetId, "text", n.message,
                "title", n.title, "message", n.message, "created_at", n.at, "profile_images", images, "is_read", n.read);
    }

    JsonObject album(Album a, User v, boolean preview) {
        List<Post> contents = postsWhere(p -> eq(p.album, a.id) && (!p.photos.isEmpty() || !p.videos.isEmpty()), v);
        boolean owner = "user".equals(a.ownerType) ? v != null && eq(a.ownerId, v.id)
                : member(classes.get(a.ownerId), v == null ? null : v.id) != null;
        JsonObject o = obj("id", a.id, "name", a.name, "desc", a.desc, "contents_count", contents.size(),
                "access", access(true, owner), "type", "photo");
        if (a.isDefault) o.getAsJsonObject("access").addProperty("can_delete", false);   // the server refuses to delete it
        // The preview holds at most the four newest readable posts with photos or videos.
        if (preview) o.add("contents", data(renderAll(contents.subList(0, Math.min(4, contents.size())), v)));
        return o;
    }

    JsonObject videoFolder(String ownerType, String ownerId, User v) {
        List<Post> contents = postsWhere(p -> eq(p.ownerType, ownerType) && eq(p.ownerId, ownerId) && !p.videos.isEmpty(), v);
        return obj("id", "v" + ownerId, "name", "Videos", "desc", "", "contents_count", contents.size(),
                "access", access(true, false), "type", "video", "contents", data(renderAll(contents, v)));
    }

    /** Every photo post of the owner, whatever its album: the entry a class's album list leads with. */
    JsonObject photosFolder(String ownerType, String ownerId, User v) {
        List<Post> contents = postsWhere(p -> eq(p.ownerType, ownerType) && eq(p.ownerId, ownerId) && !p.photos.isEmpty(), v);
        return obj("id", "p" + ownerId, "name", "All photos", "desc", "", "contents_count", contents.size(),
                "access", access(true, false), "type", "photo", "contents", data(renderAll(contents.subList(0, Math.min(4, contents.size())), v)));
    }

    List<JsonObject> renderAll(List<Post> list, User v) {
        List<JsonObject> out = new ArrayList<>();
        for (Post p : list) out.add(ment(p, v, 3));
        return out;
    }

    static String ymd(long ms) {
        // Formats year and month in the JVM's default time zone. A new formatter is made per call
        // because SimpleDateFormat instances are not thread-safe.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMM", Locale.US);
        return f.format(new java.util.Date(ms));
    }
}
