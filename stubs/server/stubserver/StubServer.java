/*
 * Stand-in for the app's backend, which can't be had: a small JDK-only HTTP server
 * (com.sun.net.httpserver) answering every path of the backend contract under /funcar/.
 * This file holds the HTTP side (start/stop, form and multipart parsing, JSON and binary
 * answers); Backend.java holds the state and the work, seed.txt the seed data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private final int requestedPort;
    private final Backend backend;
    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, Integer> bareAnswers = new ConcurrentHashMap<>();

    public StubServer(int port) {
        this.requestedPort = port;
        this.backend = new Backend(Backend.openSeed());
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + requestedPort, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/funcar/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The SMS code last issued to the phone (also printed on the console), or null. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    public void setAppVersion(int versionCode, String versionName) {
        backend.setAppVersion(versionCode, versionName);
    }

    /** The next request to the path (e.g. "sys/as/user/login") is answered with the status and no body. */
    public void answerNextWithoutBody(String path, int status) {
        bareAnswers.put(path, status);
    }

    public static void main(String[] args) {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("Stub server running: http://127.0.0.1:" + s.getPort() + "/funcar/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring("/funcar/".length());
            path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            Integer bare = bareAnswers.remove(path);
            if (bare != null) {
                ex.sendResponseHeaders(bare, -1);
                return;
            }
            if (path.equals("app/assistant.apk")) {
                sendPackage(ex);
                return;
            }
            byte[] image = backend.image(path);
            if (image != null) {
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                send(ex, 200, image);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            Backend.Upload upload = readBody(ex, params);
            Map<String, Object> answer = backend.call(path, params, upload);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(ex, answer == null ? 404 : 200, json(answer == null
                    ? Backend.obj("code", 404, "msg", "接口不存在") : answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(ex, 500, json(Backend.obj("code", 500, "msg", "服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The package: 200 with the whole file, or 206 with Content-Range for "Range: bytes=a-b". */
    private void sendPackage(HttpExchange ex) throws IOException {
        byte[] apk = backend.packageBytes();
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(ex, 200, apk);
            return;
        }
        long len = apk.length, from, to;
        try {
            String spec = range.trim();
            if (!spec.startsWith("bytes=") || spec.contains(",")) throw new NumberFormatException();
            String[] ab = spec.substring(6).split("-", -1);
            if (ab[0].isEmpty()) {                 // bytes=-n : the last n bytes
                from = Math.max(0, len - Long.parseLong(ab[1]));
                to = len - 1;
            } else {
                from = Long.parseLong(ab[0]);
                to = ab[1].isEmpty() ? len - 1 : Math.min(Long.parseLong(ab[1]), len - 1);
            }
        } catch (RuntimeException e) {
            from = -1;
            to = -1;
        }
        if (from < 0 || from > to || from >= len) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(apk, (int) from, part, 0, part.length);
        send(ex, 206, part);
    }

    /** Reads a form-urlencoded or multipart body into params; returns the uploaded file, if any. */
    private static Backend.Upload readBody(HttpExchange ex, Map<String, String> params) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) return null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            return boundary == null ? null : parseMultipart(body, boundary, params);
        }
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        return null;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Backend.Upload parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Backend.Upload upload = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start += 2;                                                                        // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;                                                            // CRLF before delim
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerParam(head, "name"), filename = headerParam(head, "filename");
            if (filename != null) {
                upload = new Backend.Upload(name, filename, data);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return upload;
    }

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- JSON, written by hand ----

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object x : (List<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, x);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            quote(sb, o.toString());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }
}
