// Stand-in for the app's HTTP API server (not available): it answers the app's API as its callers use it.
// It runs in the same JVM on 127.0.0.1 and becomes the JVM's HTTP proxy, so every request of the app
// (Volley's, Picasso's) reaches it with its absolute URL whatever the host. The catalogue comes from
// /apidata.json; what users do is kept in memory, in the public fields below.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {

    /** A registered user; profile holds the User fields the app reads (PeName, PeSex, PePhone, ...). */
    public static final class Account {
        public final String uid, mobile;
        public String pwd;
        public final Map<String, String> profile = new LinkedHashMap<>();
        public byte[] avatar;
        public int avatarVersion;

        Account(String uid, String mobile, String pwd) {
            this.uid = uid;
            this.mobile = mobile;
            this.pwd = pwd;
        }
    }

    public static final class Application {
        public final String id, uid, time;
        public final int jid;

        Application(String id, String uid, int jid, String time) {
            this.id = id;
            this.uid = uid;
            this.jid = jid;
            this.time = time;
        }
    }

    public static final class Favourite {
        public final String scid, uid, time;
        public final int jid;

        Favourite(String scid, String uid, int jid, String time) {
            this.scid = scid;
            this.uid = uid;
            this.jid = jid;
            this.time = time;
        }
    }

    public static final class Comment {
        public final String id, uid, name, text, time, tag;
        public final int jid;

        Comment(String id, String uid, int jid, String name, String text, String time, String tag) {
            this.id = id;
            this.uid = uid;
            this.jid = jid;
            this.name = name;
            this.text = text;
            this.time = time;
            this.tag = tag;
        }
    }

    public static final class Message {
        public final String id, uid, title, body, time;

        Message(String id, String uid, String title, String body, String time) {
            this.id = id;
            this.uid = uid;
            this.title = title;
            this.body = body;
            this.time = time;
        }
    }

    public static final class Loan {
        public final String id, uid, time;
        public final Map<String, String> fields;

        Loan(String id, String uid, Map<String, String> fields, String time) {
            this.id = id;
            this.uid = uid;
            this.fields = fields;
            this.time = time;
        }
    }

    /** A multipart file part; uploads kept by the server carry the uid they were sent for. */
    public static final class Upload {
        public final String id, uid, field, fileName, contentType, time;
        public final byte[] bytes;

        Upload(String id, String uid, String field, String fileName, String contentType, byte[] bytes, String time) {
            this.id = id;
            this.uid = uid;
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
            this.time = time;
        }
    }

    /** Accounts by mobile number, in registration order (the data file's users first). */
    public final Map<String, Account> users = new LinkedHashMap<>();
    public final List<Application> applications = new ArrayList<>();
    public final List<Favourite> favourites = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Loan> loans = new ArrayList<>();
    public final List<Upload> uploads = new ArrayList<>();
    /** The query string of every API call, as it came (what a log of the server would show). */
    public final List<String> queries = new ArrayList<>();

    final Map<String, String> codes = new HashMap<>();
    Catalog data;
    private int seq, nextUid;
    private final HttpServer http;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern AVATAR = Pattern.compile(".*/avatar/(\\d+)\\.jpg"), UPLOAD = Pattern.compile(".*/upload/(\\d+)");
    private static final byte[] PLACEHOLDER = png(64, 64, 0xF5A623);

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    /** Loads /apidata.json, starts on 127.0.0.1 (ephemeral port) and makes itself the JVM's HTTP proxy. */
    public static ApiServer start() {
        try {
            ApiServer s = new ApiServer();
            s.reset();
            s.http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            System.clearProperty("http.nonProxyHosts");
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Fresh state: the catalogue reloaded; the data file's users, applications and comments seeded (a comment implies its application). */
    public synchronized void reset() {
        data = new Catalog();
        users.clear();
        applications.clear();
        favourites.clear();
        comments.clear();
        messages.clear();
        loans.clear();
        uploads.clear();
        queries.clear();
        codes.clear();
        seq = 0;
        nextUid = 1001;
        for (JsonElement e : data.root.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Account a = newAccount(Catalog.str(u, "mobile"), Catalog.str(u, "pwd"));
            for (String k : u.keySet()) if (!k.equals("mobile") && !k.equals("pwd")) a.profile.put(k, Catalog.str(u, k));
        }
        List<Account> seeded = new ArrayList<>(users.values());
        for (JsonElement e : data.root.getAsJsonArray("applications")) {
            JsonArray a = e.getAsJsonArray();
            applications.add(new Application(nextId(), seeded.get(a.get(0).getAsInt()).uid, a.get(1).getAsInt(), a.get(2).getAsString()));
        }
        for (JsonElement e : data.root.getAsJsonArray("comments")) {
            JsonArray c = e.getAsJsonArray();
            Account a = seeded.get(c.get(0).getAsInt());
            int jid = c.get(1).getAsInt();
            String time = c.get(3).getAsString();
            applications.add(new Application(nextId(), a.uid, jid, time));
            comments.add(new Comment(nextId(), a.uid, jid, a.profile.get("PJIbianhao"), c.get(2).getAsString(), time, ""));
        }
        applications.sort(Comparator.comparing(a -> a.time));
        comments.sort(Comparator.comparing(c -> c.time));
    }

    /** The last verify code made for that mobile (null when none). */
    public synchronized String verifyCode(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) {
        ApiServer s = start();
        System.out.println("API stand-in listening on 127.0.0.1:" + s.port());
    }

    Account newAccount(String mobile, String pwd) {
        Account a = new Account(String.valueOf(nextUid++), mobile, pwd);
        a.profile.put("PeLogin", mobile);
        a.profile.put("PePhone", mobile);
        a.profile.put("PeSex", "");
        a.profile.put("PJIbianhao", "PJ" + a.uid);
        a.profile.put("PeAllJiFen", "0");
        users.put(mobile, a);
        return a;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- HTTP plumbing ----

    record Reply(int status, String type, byte[] body) {
        static Reply html(String title, String bodyHtml) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                    + esc(title) + "</h1>" + bodyHtml + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            Map<String, String> p = new LinkedHashMap<>();
            List<Upload> files = new ArrayList<>();
            query(uri.getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), p, files);
                else query(new String(body, StandardCharsets.UTF_8), p);
            }
            synchronized (this) {
                if (path.contains("index.php")) queries.add(uri.getRawQuery());
                r = path.contains("index.php") ? new Calls(this, p, files).call() : image(path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = Calls.json(Calls.envelope("0", "服务器错误"));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    /** Query or form fields, URL-decoded as UTF-8; "/act/verified/fun/ver/uid/5" path pairs too. */
    static void query(String raw, Map<String, String> p) {
        if (raw == null) return;
        for (String part : raw.split("&")) {
            if (part.startsWith("/")) {
                String[] s = part.substring(1).split("/");
                for (int i = 0; i + 1 < s.length; i += 2) p.put(decode(s[i]), decode(s[i + 1]));
            } else if (!part.isEmpty()) {
                int eq = part.indexOf('=');
                p.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = header(head, "[; ]name=\"([^\"]*)\""), file = header(head, "filename=\"([^\"]*)\"");
            if (file == null) p.put(name, new String(content, StandardCharsets.UTF_8));
            else files.add(new Upload(null, null, name, file, header(head, "(?i)content-type:\\s*([^\\s;]+)"), content, null));
            pos = next;
        }
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- images: uploaded avatars and auth photos, else one plain placeholder picture ----

    private Reply image(String path) {
        Matcher m = AVATAR.matcher(path);
        if (m.matches()) {
            for (Account a : users.values())
                if (a.uid.equals(m.group(1)) && a.avatar != null) return new Reply(200, "image/jpeg", a.avatar);
        }
        m = UPLOAD.matcher(path);
        if (m.matches()) {
            for (Upload u : uploads)
                if (u.id.equals(m.group(1))) return new Reply(200, u.contentType == null ? "application/octet-stream" : u.contentType, u.bytes);
        }
        return new Reply(200, "image/png", PLACEHOLDER);
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
