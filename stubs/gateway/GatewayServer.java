/*
 * Stand-in for the app's gateway server (not available here): a small HTTP/1.1 server on a loopback
 * port. Every path that is not one of its own assets (/img/<name>.png, /apk/<name>.apk, /h5/...,
 * /page/...) is a gateway call: the action and its parameters are read from the query, a form body or
 * a multipart body, and Gateway answers with HTTP 200 and a JSON object. Images are small one-colour
 * PNGs made on the fly, APKs a small zip body served with Content-Length and Range.
 * It reads requests itself (one per connection) rather than through the JDK's HttpServer, because the
 * app puts user text into queries unencoded ({ } | ^ ` \ and stray %), which HttpServer refuses with 400.
 * Start: GatewayServer.start() (free port) or main; url() gives http://127.0.0.1:<port>.
 */
package gateway;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class GatewayServer {

    /** The last captcha issued per "phone|type", by any server of this JVM (no SMS leaves this machine). */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Gateway gateway;
    private final String url;
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    private GatewayServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        url = "http://127.0.0.1:" + socket.getLocalPort();
        gateway = new Gateway(url);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway-stand-in");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts a new stand-in on a free loopback port, with fresh state. */
    public static GatewayServer start() throws IOException {
        return start(0);
    }

    public static GatewayServer start(int port) throws IOException {
        final GatewayServer s = new GatewayServer(port);
        s.pool.execute(() -> {
            while (!s.socket.isClosed()) {
                try {
                    final Socket c = s.socket.accept();
                    try {
                        s.pool.execute(() -> s.serve(c));
                    } catch (java.util.concurrent.RejectedExecutionException e) {
                        c.close(); // stopped meanwhile: the client hears it at once instead of waiting out its timeout
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return s;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The address to give the app (system property gm88.gateway): http://127.0.0.1:<port>. */
    public String url() {
        return url;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** The last captcha issued for this phone and type (reg, login, forgetpass, idCard), or null. */
    public static String captcha(String phone, String type) {
        return CAPTCHAS.get(phone + "|" + type);
    }

    static void captchaIssued(String phone, String type, String code) {
        CAPTCHAS.put(phone + "|" + type, code);
        System.out.println("captcha " + phone + " " + type + " " + code);
    }

    public static void main(String[] args) throws Exception {
        GatewayServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        new CountDownLatch(1).await();
    }

    /** An answer: status, headers, and the part of body to send. */
    private static final class Reply {
        final int code;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;
        final int off;
        final int len;

        Reply(int code, String type, byte[] body, int off, int len) {
            this.code = code;
            this.body = body;
            this.off = off;
            this.len = len;
            headers.put("Content-Type", type);
        }

        Reply(String type, byte[] body) {
            this(200, type, body, 0, body.length);
        }
    }

    // ---------------------------------------------------------------- one connection, one request

    private void serve(Socket c) {
        try (Socket s = c) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            if (line.length < 2) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            OutputStream out = s.getOutputStream();
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            byte[] body = readBody(in, headers);
            Reply r;
            try {
                r = route(line[0], line[1], headers, body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                JsonObject err = new JsonObject();
                err.addProperty("status", false);
                err.addProperty("errorno", 500);
                err.addProperty("errortext", "服务器错误");
                r = new Reply("application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + r.code + " " + (r.code == 200 ? "OK" : r.code == 206
                    ? "Partial Content" : "Range Not Satisfiable") + "\r\n");
            r.headers.put("Content-Length", String.valueOf(r.len));
            r.headers.put("Connection", "close");
            for (Map.Entry<String, String> h : r.headers.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(line[0])) {
                out.write(r.body, r.off, r.len);
            }
            out.flush();
        } catch (IOException e) {
            // the client went away (the downloader closes after reading the headers)
        }
    }

    private Reply route(String method, String target, Map<String, String> headers, byte[] body) {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (path.startsWith("/img/")) {
            String name = name(path.substring(5), ".png");
            byte[] up = gateway.upload(name);
            return new Reply("image/png", up != null ? up : pngs.computeIfAbsent(name, GatewayServer::png));
        }
        if (path.startsWith("/apk/")) {
            return range(apk(name(path.substring(5), ".apk")), headers.get("range"));
        }
        if (path.startsWith("/h5/") || path.startsWith("/page/")) {
            return new Reply("text/html; charset=utf-8", gateway.page(path).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseQuery(q < 0 ? null : target.substring(q + 1), params);
        if ("POST".equals(method)) {
            parseBody(body, headers.get("content-type"), params, files);
        }
        if (!params.containsKey("action") && "connect".equals(params.get("app"))) {
            // the H5 sign-in page: its body is the account itself, no envelope
            String page = "<html><body>" + gateway.connectPage(params.get("open_code")) + "</body></html>";
            return new Reply("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        return new Reply("application/json; charset=utf-8", gateway.handle(params, files).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** "101.apk&channelid=3" or "g101.png" to "101" / "g101". */
    private static String name(String s, String ext) {
        int cut = s.indexOf(ext);
        return pct(cut >= 0 ? s.substring(0, cut) : s);
    }

    /** The whole body (200) or, with "Range: bytes=a-[b]" or "bytes=-n", the part asked for (206); past the end 416. */
    private static Reply range(byte[] body, String range) {
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        Reply r;
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            r = new Reply("application/vnd.android.package-archive", body);
        } else {
            int start;
            int end = body.length - 1;
            if (m.group(1).isEmpty()) {
                start = Math.max(0, body.length - Integer.parseInt(m.group(2)));
            } else {
                start = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) {
                    end = Math.min(end, Integer.parseInt(m.group(2)));
                }
            }
            if (start >= body.length || start > end) {
                r = new Reply(416, "text/plain", new byte[0], 0, 0);
                r.headers.put("Content-Range", "bytes */" + body.length);
                return r;
            }
            r = new Reply(206, "application/vnd.android.package-archive", body, start, end - start + 1);
            r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        }
        r.headers.put("Accept-Ranges", "bytes");
        return r;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The body by Content-Length, or chunked. */
    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                 n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, b, n);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(headers.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int got = in.read(buf, 0, Math.min(buf.length, n));
            if (got < 0) {
                throw new IOException("body cut short");
            }
            b.write(buf, 0, got);
            n -= got;
        }
    }

    // ---------------------------------------------------------------- request parsing

    /**
     * The app builds GET queries without encoding user input, so a value may hold raw "&" or "=":
     * a piece without "=" (or whose key is no plain name) belongs to the value before it.
     * Percent escapes are decoded; "+" stays "+" (the client encodes a space as %20).
     */
    static void parseQuery(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        String last = null;
        for (String seg : raw.split("&")) { // a trailing "&" adds nothing
            int eq = seg.indexOf('=');
            String key = eq < 0 ? seg : seg.substring(0, eq);
            if (last != null && (eq < 0 || !key.matches("[A-Za-z_][A-Za-z0-9_]*"))) {
                out.put(last, out.get(last) + "&" + pct(seg));
            } else if (eq < 0) {
                if (!seg.isEmpty()) {
                    out.put(pct(seg), "");
                }
            } else {
                last = pct(key);
                out.put(last, pct(seg.substring(eq + 1)));
            }
        }
    }

    /** Percent-decoding as UTF-8 that keeps a malformed escape as it is. */
    static String pct(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
                    u = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
                    i++;
                }
                b.write(u, 0, u.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseBody(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        type = type == null ? "" : type;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && m.find()) {
            parseMultipart(body, m.group(1), params, files);
        } else if (body.length > 0) {
            for (String seg : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = seg.indexOf('=');
                if (eq > 0) {
                    params.put(form(seg.substring(0, eq)), form(seg.substring(eq + 1)));
                }
            }
        }
    }

    private static String form(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return pct(s);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = header(head, "name");
                String filename = header(head, "filename");
                if (name != null && filename != null) {
                    files.put(name, data);
                } else if (name != null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String header(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- assets

    /** A plain PNG of one colour taken from the name: square for icons and avatars, wide otherwise. */
    static byte[] png(String name) {
        int w = 320;
        int h = 160;
        if (name.matches("[gu]\\d+")) {
            w = h = 128;
        } else if (name.equals("splash")) {
            w = 360;
            h = 640;
        }
        int hash = name.hashCode();
        int r = 60 + (hash & 0x9f), g = 60 + ((hash >>> 8) & 0x9f), b = 60 + ((hash >>> 16) & 0x9f);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    /** The download body: a small zip (the shape of an APK, no app inside), the same for each name. */
    static byte[] apk(String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            // a fixed entry time: the same bytes on every request, so a download can resume with Range
            ZipEntry entry = new ZipEntry("assets/" + name + ".txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("stand-in download " + name + "\n").getBytes(StandardCharsets.UTF_8));
            byte[] filler = new byte[32 * 1024];
            new Random(name.hashCode()).nextBytes(filler);
            entry = new ZipEntry("assets/filler.bin");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(filler);
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
