// Stand-in for the app's HTTP backend (XHostUrl.getHostUrl() + "index.php/app/<controller>/<action>.html"),
// which cannot be had. Plain JDK: state in memory, seeded at every start from stubs/backend/data.txt;
// media served from stubs/backend/files/. Payment is a billing service: recharges stay unpaid.
// SMS stand-in: a reset password is "texted" by printing one line to this server's output; the
// last text per phone is kept (texts).
// Start: java stubs/backend/backend/BackendServer.java [port]   (port 8085 unless given)
// Tests: BackendServer server = BackendServer.start(port); ... server.stop();
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final int PORT = 8085;
    static final String OK = "成功";
    static final int PAGE_SIZE = 10;
    static final String PAY_APP_ID = "YOUR_WECHAT_APP_ID", PAY_PARTNER_ID = "stand-in";

    public static class Course { public int id; public String name; public boolean needsEnrolment; }
    public static class Fruit { public int id, course, level, type = 1; public String name; }
    public static class Video { public int id, price; public String owner, title, ys, image, file, ages; }
    public static class Goods { public int id, coins, water, stock; public String name, choice, image, content; }
    public static class Medal { public int id, need; public String image, image2; }

    public static class User {
        public int points, euro, level = 1;
        public String username, password, tel, age, rCode = "", headImg = "";
        public boolean loggedIn;
        public final Set<Integer> owned = new HashSet<>(), finished = new LinkedHashSet<>(), medals = new HashSet<>();
        public final Map<Integer, String[]> reports = new HashMap<>();           // video -> {score, rate}
        public final List<Map<String, Object>> waterLedger = new ArrayList<>(), coinLedger = new ArrayList<>();
    }

    public static class Order {
        public int id, num, coins, water;
        public User user; public Goods goods;
        public String consignee, tel, address, time, receivedTime;
    }

    public static class Recharge { public int id; public String[] pack; public String type; }

    // seed content
    public final Path base;
    public final Map<String, Integer> settings = new HashMap<>();
    public final Map<Integer, Course> courses = new TreeMap<>();
    public final Map<Integer, Fruit> fruits = new LinkedHashMap<>();
    public final List<String[]> channels = new ArrayList<>();                 // {channel, key_id, name, image}
    public final Map<String, String> actions = new HashMap<>();
    public final Map<Integer, Video> videos = new LinkedHashMap<>();
    public final List<String[]> articles = new ArrayList<>();                 // {article, key_id, title, image, ages, date, content}
    public final Map<Integer, Goods> goods = new LinkedHashMap<>();
    public final List<String> addresses = new ArrayList<>();
    public final List<Medal> medals = new ArrayList<>();
    public final List<String[]> packages = new ArrayList<>();                 // {package, key_id, ow_money, ad_water, ios_water}
    public final Map<String, String[]> pages = new HashMap<>();               // type -> {page, type, title, body}
    public final List<String[]> ads = new ArrayList<>();                      // {ad, image}
    public String[] share;                                                    // {share, title, url, logo, content}
    // live state
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> sessions = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();
    public final List<String[]> feedback = new ArrayList<>();                 // {username, type, content, time}
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<String, String> texts = new HashMap<>();                 // tel -> the last text sent

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Backend stand-in on http://localhost:" + server.port() + "/");
    }

    /** Starts a server with fresh state (the data file read again); port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public User user(String username) {
        return users.get(username);
    }

    BackendServer(int port) throws IOException {
        Path dir = Paths.get("stubs", "backend");
        base = Files.isDirectory(dir) ? dir : Paths.get("");
        load(base.resolve("data.txt"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    private void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "set" -> settings.put(f[1], Integer.parseInt(f[2]));
                case "course" -> {
                    Course c = new Course();
                    c.id = Integer.parseInt(f[1]); c.name = f[2]; c.needsEnrolment = f[3].equals("1");
                    courses.put(c.id, c);
                    String[] counts = f[4].split(",");
                    for (int level = 1; level <= counts.length; level++) {
                        for (int slot = 1; slot <= Integer.parseInt(counts[level - 1]); slot++) {
                            Fruit x = new Fruit();
                            x.id = c.id * 1000 + level * 100 + slot; x.course = c.id; x.level = level;
                            x.name = c.name + " " + level + "-" + slot;
                            fruits.put(x.id, x);
                        }
                    }
                }
                case "fruit" -> {
                    Fruit x = fruits.get(Integer.parseInt(f[1]));
                    x.name = f[2]; x.type = Integer.parseInt(f[3]);
                }
                case "channel" -> channels.add(f);
                case "action" -> actions.put(f[1], f[2]);
                case "video" -> {
                    Video v = new Video();
                    v.id = Integer.parseInt(f[1]); v.owner = f[2]; v.title = f[3]; v.price = Integer.parseInt(f[4]);
                    v.ys = f[5]; v.image = f[6]; v.file = f[7]; v.ages = f[8];
                    videos.put(v.id, v);
                }
                case "article" -> articles.add(f);
                case "goods" -> {
                    Goods g = new Goods();
                    g.id = Integer.parseInt(f[1]); g.name = f[2]; g.coins = Integer.parseInt(f[3]); g.water = Integer.parseInt(f[4]);
                    g.choice = f[5]; g.stock = Integer.parseInt(f[6]); g.image = f[7]; g.content = f[8];
                    goods.put(g.id, g);
                }
                case "address" -> addresses.add(f[1]);
                case "medal" -> {
                    Medal m = new Medal();
                    m.id = Integer.parseInt(f[1]); m.image = f[3]; m.image2 = f[4]; m.need = Integer.parseInt(f[5]);
                    medals.add(m);
                }
                case "package" -> packages.add(f);
                case "share" -> share = f;
                case "page" -> pages.put(f[1], f);
                case "ad" -> ads.add(f);
                default -> throw new IllegalArgumentException("unknown record: " + line);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** A refused request: its code and the short message the app shows. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static void check(boolean ok, String msg) {
        if (!ok) throw new Refused(400, msg);
    }

    /** One request: its params (query, form or multipart), the uploaded file and the session. */
    class Req {
        final Map<String, String> params = new HashMap<>();
        String host, sid, newSid, fileName;
        byte[] file;

        /** A param; missing and "null" read as "". */
        String get(String key) {
            String v = params.get(key);
            return v == null || v.equals("null") ? "" : v;
        }

        /** A param as an int; -1 when it is no number. */
        int num(String key) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        User user() {
            User u = sessions.get(sid);
            if (u == null) throw new Refused(401, "请先登录");
            return u;
        }

        void login(User u) {
            newSid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(newSid, u);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.contains("/index.php/")) {
                serveFile(ex, path.substring(1));
                return;
            }
            Req r = parse(ex);
            String action = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.html$", "");
            Object reply;
            synchronized (this) {
                try {
                    reply = call(action, r);
                } catch (Refused e) {
                    reply = map("code", e.code, "msg", e.getMessage(), "data", null);
                }
            }
            if (r.newSid != null) ex.getResponseHeaders().add("Set-Cookie", "sid=" + r.newSid + "; Path=/");
            boolean html = reply instanceof String;
            send(ex, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    (html ? (String) reply : json(reply)).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r.params, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) multipart(r, new String(body, ISO_8859_1), boundary.group(1));
        else form(r.params, new String(body, UTF_8));
        r.host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith("sid=")) r.sid = c.trim().substring(4);
            }
        }
        return r;
    }

    private static void form(Map<String, String> params, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Multipart body, read byte for byte as ISO-8859-1: fields become params, a part with a filename the file. */
    private static void multipart(Req r, String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.fileName = file.group(1);
                r.file = value.getBytes(ISO_8859_1);
            } else if (name.find()) {
                r.params.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    /** A file under files/ or an uploaded one, whole or the byte range asked for. */
    private void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] data;
        synchronized (this) {
            data = uploads.get(rel);
        }
        Path f = base.resolve(rel).normalize();
        if (data == null && f.startsWith(base.resolve("files")) && Files.isRegularFile(f)) data = Files.readAllBytes(f);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        String type = rel.endsWith(".png") ? "image/png" : rel.endsWith(".mp4") ? "video/mp4"
                : rel.endsWith(".zip") ? "application/zip" : rel.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        if (!m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            send(ex, 200, type, data);
            return;
        }
        long len = data.length;
        long from = m.group(1).isEmpty() ? Math.max(0, len - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
        long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
        if (from >= len || from > to) {
            ex.getResponseHeaders().add("Content-Range", "bytes */" + len);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + len);
        send(ex, 206, type, Arrays.copyOfRange(data, (int) from, (int) to + 1));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---------------------------------------------------------------- JSON

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof Collection) {
            String sep = "[";
            for (Object e : (Collection<?>) o) {
                b.append(sep);
                write(b, e);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    static Map<String, Object> ok(Object data) {
        return map("code", 200, "msg", OK, "data", data);
    }

    /** One page (1-based "page", default 1) of rows, in the paged-list shape. */
    static Map<String, Object> page(Req r, List<?> rows) {
        int n = Math.max(1, r.num("page")), from = Math.min((n - 1) * PAGE_SIZE, rows.size());
        return ok(map("current_page", n, "last_page", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE),
                "total", rows.size(), "data", new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())))));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---------------------------------------------------------------- endpoints

    private Object call(String action, Req r) {
        return switch (action) {
            case "login" -> login(r);
            case "register" -> register(r);
            case "forgetpass" -> forgetpass(r);
            case "member_info" -> ok(userInfo(r.user(), false));
            case "update_info" -> updateInfo(r);
            case "up_load" -> upload(r);
            case "feedback" -> feedback(r);
            case "public_text" -> publicText(r);
            case "tree_list" -> treeList(r);
            case "ow_tree" -> owTree(r);
            case "video_list" -> videoList(r);
            case "fk_videolist" -> channelVideos(r);
            case "buy_video" -> buyVideo(r);
            case "video_record" -> videoRecord(r);
            case "accept_cj" -> acceptScore(r);
            case "cj_info" -> scoreInfo(r);
            case "share" -> ok(map("title", share[1], "url", share[2], "logo", share[3], "content", share[4]));
            case "article_list" -> page(r, articles.stream().filter(a -> fits(a[4], r.get("age"))).map(this::article).toList());
            case "article_info" -> articleInfo(r);
            case "look_page" -> lookPage(r);
            case "goods_list" -> page(r, goods.values().stream().map(this::goodsRow).toList());
            case "address_list" -> addressList(r);
            case "goods_exchange" -> exchange(r);
            case "order_list" -> orderList(r);
            case "order_info" -> orderInfo(r);
            case "real_goods" -> received(r);
            case "medal_list" -> medalList(r);
            case "euro_list" -> page(r, r.user().coinLedger);
            case "points_list" -> page(r, r.user().waterLedger);
            case "water_package" -> ok(packages.stream().map(p -> map("key_id", Integer.parseInt(p[1]), "ow_money", p[2], "ad_water", p[3], "ios_water", p[4])).toList());
            case "ow_recharge" -> recharge(r);
            case "av_list" -> ok(ads.stream().map(a -> map("image", a[1])).toList());
            default -> throw new Refused(404, "接口不存在");
        };
    }

    /** UserInfo; first_login is 2 and first_water the gift only in the reply to a first login. */
    private Map<String, Object> userInfo(User u, boolean firstLogin) {
        return map("nickname", u.username, "age", u.age, "level", u.level, "head_img", u.headImg, "points", u.points, "euro", "" + u.euro, "r_code", u.rCode,
                "first_login", firstLogin ? 2 : 1, "first_water", firstLogin ? "" + settings.get("first_water") : "0");
    }

    private void water(User u, int change, String type, String note) {
        u.points += change;
        u.waterLedger.add(0, map("changes", (change > 0 ? "+" : "") + change, "add_time_format", now(), "type", type, "note", note));
    }

    private void coins(User u, int change, String type, String remark) {
        u.euro += change;
        u.coinLedger.add(0, map("status", change > 0 ? "1" : "2", "add_time_format", now(), "type", type,
                "number", "" + Math.abs(change), "remark", remark));
    }

    private Object login(Req r) {
        User u = users.get(r.get("username"));
        check(u != null, "用户不存在");
        check(u.password.equals(r.get("password")), "密码错误");
        boolean first = !u.loggedIn;
        u.loggedIn = true;
        if (first && settings.get("first_water") > 0) water(u, settings.get("first_water"), "1", "首次登录赠送");
        r.login(u);
        return ok(userInfo(u, first));
    }

    private Object register(Req r) {
        String name = r.get("username").trim();
        check(!name.isEmpty() && !r.get("pass1").isEmpty(), "请输入用户名和密码");
        check(r.get("pass1").equals(r.get("pass2")), "两次输入的密码不一致");
        check(!users.containsKey(name), "用户名已存在");
        User u = new User();
        u.username = name; u.password = r.get("pass1"); u.tel = r.get("tel");
        u.age = r.get("age").isEmpty() ? "3" : r.get("age");
        users.put(name, u);
        if (settings.get("start_water") > 0) water(u, settings.get("start_water"), "1", "注册赠送");
        if (settings.get("start_coins") > 0) coins(u, settings.get("start_coins"), "1", "注册赠送");
        r.login(u);
        return ok(userInfo(u, false));
    }

    /** A new random password, texted to the user's phone. */
    private Object forgetpass(Req r) {
        User u = users.get(r.get("username"));
        check(u != null, "用户不存在");
        u.password = String.format("%06d", new Random().nextInt(1000000));
        texts.put(u.tel, "您的新密码是" + u.password);
        // The new password only goes to this server's output and the texts map; no SMS is sent, so
        // a test reads the password from texts.
        System.out.println("SMS to " + u.tel + ": " + texts.get(u.tel));
        return map("code", 200, "msg", "新密码已发送至手机" + u.tel, "data", null);
    }

    private Object updateInfo(Req r) {
        User u = r.user();
        if (!r.get("age").isEmpty()) u.age = r.get("age");
        if (!r.get("image").isEmpty()) u.headImg = r.get("image");
        return ok(null);
    }

    private Object upload(Req r) {
        r.user();
        check(r.file != null && r.file.length > 0, "请选择图片");
        int dot = r.fileName.lastIndexOf('.');
        String path = "uploads/" + (uploads.size() + 1) + (dot < 0 ? ".jpg" : r.fileName.substring(dot));
        uploads.put(path, r.file);
        return ok(path);
    }

    private Object feedback(Req r) {
        User u = r.user();
        check(!r.get("content").isBlank(), "请输入内容");
        feedback.add(new String[]{u.username, r.get("type"), r.get("content"), now()});
        return ok(null);
    }

    private Object publicText(Req r) {
        String[] p = pages.get(r.get("type"));
        check(p != null, "页面不存在");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[2] + "</title></head><body><h3>"
                + p[2] + "</h3>" + p[3] + "</body></html>";
    }

    private boolean locked(User u, Course c) {
        return c.needsEnrolment && u.rCode.isEmpty();
    }

    private Object treeList(Req r) {
        User u = r.user();
        return ok(courses.values().stream().map(c -> map("key_id", c.id, "is_light", locked(u, c) ? 1 : 0)).toList());
    }

    /** The course's fruits by level and slot: hidden (is_click 1) while locked, openable (2) when they hold
     *  videos, pulsing (is_light 2) until the user finishes one of them. */
    private Object owTree(Req r) {
        User u = r.user();
        Course c = courses.get(r.num("type"));
        check(c != null, "课程不存在");
        List<Object> rows = new ArrayList<>();
        for (Fruit f : fruits.values()) {
            if (f.course != c.id) continue;
            List<Video> vs = videosOf("" + f.id, "");
            boolean open = !locked(u, c) && !vs.isEmpty();
            rows.add(map("key_id", f.id, "tree_id", "" + c.id, "class_name", f.name, "ow_level", "" + f.level, "type", f.type,
                    "is_click", locked(u, c) ? 1 : open ? 2 : 0,
                    "is_light", open && vs.stream().noneMatch(v -> u.finished.contains(v.id)) ? 2 : 0));
        }
        return ok(rows);
    }

    private List<Video> videosOf(String owner, String age) {
        return videos.values().stream().filter(v -> v.owner.equals(owner) && fits(v.ages, age)).toList();
    }

    /** Whether an age (ignored when no number) lies in a range "min-max". */
    private static boolean fits(String ages, String age) {
        if (!age.trim().matches("\\d+")) return true;
        String[] range = ages.split("-");
        int a = Integer.parseInt(age.trim());
        return a >= Integer.parseInt(range[0]) && a <= Integer.parseInt(range[1]);
    }

    /** FruitDetail: actionVideo marks an action video (content = its ActionVideoInfo, file_url = its zip). */
    private Map<String, Object> detail(User u, Video v, String host) {
        String content = actions.get(v.file);
        boolean action = content != null;
        Fruit f = fruits.get(v.owner.startsWith("c") ? -1 : Integer.parseInt(v.owner));
        return map("key_id", v.id, "tree_id", f == null ? "0" : "" + f.course, "title", v.title, "ys", v.ys, "image", v.image,
                "water_money", v.price, "is_have", u.owned.contains(v.id) ? 1 : 0, "actionVideo", action,
                "content", action ? content.replace("{host}", host) : "",
                "file_url", host + "files/" + (action ? v.file + ".zip" : v.file));
    }

    private Object videoList(Req r) {
        User u = r.user();
        check(fruits.containsKey(r.num("key_id")), "课程不存在");
        return ok(videosOf("" + r.num("key_id"), "").stream().map(v -> detail(u, v, r.host)).toList());
    }

    private Object channelVideos(Req r) {
        User u = r.user();
        check(channels.stream().anyMatch(c -> c[1].equals(r.get("key_id"))), "频道不存在");
        return ok(videosOf("c" + r.get("key_id"), r.get("age")).stream().map(v -> detail(u, v, r.host)).toList());
    }

    private Video video(Req r) {
        Video v = videos.get(r.num("video_id"));
        check(v != null, "视频不存在");
        return v;
    }

    private Object buyVideo(Req r) {
        User u = r.user();
        Video v = video(r);
        check(!u.owned.contains(v.id), "您已拥有该视频");
        check(u.points >= v.price, "您的太空水不够了");
        u.owned.add(v.id);
        if (v.price > 0) water(u, -v.price, "2", "购买视频《" + v.title + "》");
        return ok(null);
    }

    /** is_over 1 marks a start (nothing kept), 2 a finish; a first finish earns coins and every medal now reached (img: the first). */
    private Object videoRecord(Req r) {
        User u = r.user();
        Video v = video(r);
        check(r.get("is_over").equals("1") || r.get("is_over").equals("2"), "参数错误");
        if (r.get("is_over").equals("1")) {
            return ok(map("img", "", "is_first", 0));
        }
        boolean first = u.finished.add(v.id);
        String img = "";
        if (first) {
            if (settings.get("finish_coins") > 0) coins(u, settings.get("finish_coins"), "2", "完成视频《" + v.title + "》");
            for (Medal m : medals) {
                if (u.finished.size() >= m.need && u.medals.add(m.id) && img.isEmpty()) img = m.image2;
            }
        }
        return ok(map("img", img, "is_first", first ? 1 : 0));
    }

    private Object acceptScore(Req r) {
        User u = r.user();
        Video v = video(r);
        try {
            Float.parseFloat(r.get("score"));
            Float.parseFloat(r.get("rate"));
        } catch (NumberFormatException e) {
            throw new Refused(400, "成绩无效");
        }
        u.reports.put(v.id, new String[]{r.get("score"), r.get("rate")});
        return ok(null);
    }

    private Object scoreInfo(Req r) {
        String[] report = r.user().reports.get(video(r).id);
        check(report != null, "暂无成绩");
        return ok(map("score", report[0], "rate", report[1]));
    }

    private Map<String, Object> article(String[] a) {
        return map("key_id", Integer.parseInt(a[1]), "title", a[2], "image", a[3], "add_time_format", a[5], "content", a[6]);
    }

    private Object articleInfo(Req r) {
        return ok(articles.stream().filter(a -> a[1].equals("" + r.num("key_id"))).findFirst().map(this::article)
                .orElseThrow(() -> new Refused(400, "文章不存在")));
    }

    /** News carousel from the articles, recommendations from the fifth channel's videos, and the channel tiles. */
    private Object lookPage(Req r) {
        List<Object> recommend = new ArrayList<>();
        if (channels.size() > 4) {
            for (Video v : videosOf("c" + channels.get(4)[1], "")) recommend.add(map("image", v.image));
        }
        return ok(map("dynamic", articles.stream().limit(3).map(a -> map("image", a[3])).toList(),
                "recommend", recommend,
                "type", channels.stream().map(c -> map("key_id", Integer.parseInt(c[1]), "name", c[2], "image", c[3])).toList()));
    }

    private Map<String, Object> goodsRow(Goods g) {
        return map("key_id", g.id, "goods_name", g.name, "image", g.image, "ow_money", "" + g.coins, "ow_water", "" + g.water,
                "good_choice", g.choice, "number", "" + g.stock, "content", g.content);
    }

    private List<Order> ordersOf(User u) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) if (o.user == u) mine.add(0, o);
        return mine;
    }

    /** The user's own consignees, phones and addresses (newest first), then the seeded addresses. */
    private Object addressList(Req r) {
        User u = r.user();
        Set<String> names = new LinkedHashSet<>(), tels = new LinkedHashSet<>(), places = new LinkedHashSet<>();
        if (!u.tel.isEmpty()) tels.add(u.tel);
        for (Order o : ordersOf(u)) {
            names.add(o.consignee);
            tels.add(o.tel);
            places.add(o.address);
        }
        places.addAll(addresses);
        return ok(map("consignee", names.stream().map(s -> map("consignee", s)).toList(),
                "tel", tels.stream().map(s -> map("tel", s)).toList(),
                "address", places.stream().map(s -> map("address", s)).toList()));
    }

    /** type 1 pays num × ow_money coins, type 2 num × ow_water water (only where good_choice is 1). */
    private Object exchange(Req r) {
        User u = r.user();
        Goods g = goods.get(r.num("key_id"));
        check(g != null, "商品不存在");
        int num = r.num("num");
        boolean byCoins = !r.get("type").equals("2");
        check(num > 0, "请选择数量");
        check(!r.get("consignee").isBlank() && !r.get("tel").isBlank() && !r.get("address").isBlank(), "请填写收货人、电话和地址");
        check(num <= g.stock, "库存不足");
        check(byCoins || g.choice.equals("1"), "该商品不能用太空水兑换");
        int cost = num * (byCoins ? g.coins : g.water);
        check(byCoins ? u.euro >= cost : u.points >= cost, byCoins ? "您的欧文币不够了" : "您的太空水不够了");
        g.stock -= num;
        Order o = new Order();
        o.id = orders.size() + 1; o.user = u; o.goods = g; o.num = num; o.time = now();
        o.consignee = r.get("consignee"); o.tel = r.get("tel"); o.address = r.get("address");
        if (byCoins) {
            o.coins = cost;
            coins(u, -cost, "1", "兑换" + g.name);
        } else {
            o.water = cost;
            water(u, -cost, "1", "兑换" + g.name);
        }
        orders.add(o);
        return ok(null);
    }

    private Object orderList(Req r) {
        return page(r, ordersOf(r.user()).stream().map(o -> map("key_id", o.id, "goods_name", o.goods.name, "image", o.goods.image,
                "exchange_coin", o.coins > 0 ? "" + o.coins : "", "ow_water", o.water > 0 ? "" + o.water : "",
                "status_msg", o.receivedTime == null ? "待收货" : "已收货", "add_time_format", o.time)).toList());
    }

    private Order order(Req r) {
        User u = r.user();
        return ordersOf(u).stream().filter(o -> o.id == r.num("key_id")).findFirst().orElseThrow(() -> new Refused(400, "订单不存在"));
    }

    /** No courier: kd.state is "3" (signed) once received, else "0"; the traces are the order's own events. */
    private Object orderInfo(Req r) {
        Order o = order(r);
        List<Object> traces = new ArrayList<>();
        traces.add(map("acceptStation", "订单已提交", "acceptTime", o.time));
        if (o.receivedTime != null) traces.add(map("acceptStation", "已确认收货", "acceptTime", o.receivedTime));
        return ok(map("goods", map("goods_name", o.goods.name, "image", o.goods.image, "shipping_num", "" + o.num,
                        "shipping_code", "", "shipping_name", ""),
                "kd", map("state", o.receivedTime == null ? "0" : "3", "traces", traces)));
    }

    private Object received(Req r) {
        Order o = order(r);
        check(o.receivedTime == null, "该订单已收货");
        o.receivedTime = now();
        return map("code", 200, "msg", "确认收货成功", "data", null);
    }

    private Object medalList(Req r) {
        User u = r.user();
        return page(r, medals.stream().map(m -> map("image", m.image, "image2", m.image2, "is_get", u.medals.contains(m.id) ? 1 : 0)).toList());
    }

    /** A pending recharge and its payment parameters (type 2 WeChat, else Alipay); nothing is credited. */
    private Object recharge(Req r) {
        r.user();
        String[] pack = packages.stream().filter(p -> p[1].equals(r.get("key_id"))).findFirst().orElse(null);
        check(pack != null, "请选择充值套餐");
        Recharge c = new Recharge();
        c.id = recharges.size() + 1; c.pack = pack; c.type = r.get("type");
        recharges.add(c);
        String tradeNo = "R" + c.id, timestamp = "" + System.currentTimeMillis() / 1000, nonce = UUID.randomUUID().toString().replace("-", "");
        if (c.type.equals("2")) {
            Map<String, Object> data = map("appid", PAY_APP_ID, "partnerid", PAY_PARTNER_ID, "prepayid", tradeNo,
                    "noncestr", nonce, "timestamp", timestamp);
            // The sign is an MD5 hex of the map's toString(). WeChat Pay checks a sign made over
            // the sorted key=value pairs and a merchant key, so the WeChat SDK rejects these
            // parameters: a WeChat recharge started against this stub can never be paid.
            data.put("sign", md5(data.toString()));
            return ok(map("url", map("data", data)));
        }
        String order = "app_id=" + PAY_APP_ID + "&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + pack[2]
                + "\",\"subject\":\"" + pack[3] + "L太空水\"}&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + timestamp;
        // Alipay app orders are signed with RSA and carry a sign_type field. This string has
        // neither, only an MD5 digest, so the Alipay SDK refuses it and the recharge stays
        // pending, as the recharge list here keeps it.
        return ok(map("url", order + "&sign=" + md5(order)));
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
