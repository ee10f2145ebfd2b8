// Stand-in for the school's web service, which can't be had here: a small working replacement on
// 127.0.0.1 port 443 (HTTPS, with the certificate in data/server.p12 that stubs/truststore.p12 trusts)
// that answers the app's calls from one demo school (data/school.json).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SchoolServer {
    private static HttpsServer http;
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static volatile long lastDone;
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static volatile long lastDropped;
    /**
     * Calls made to fail, for the tests of the app's error paths: an endpoint's name to the HTTP status
     * and body it then answers; status 0 cuts the answer off after its headers, as a dropped network does.
     */
    public static final Map<String, Map.Entry<Integer, String>> failing = new ConcurrentHashMap<>();

    /** Makes the calls to endpoint {@code name} answer {@code status} and {@code body} (see {@link #failing}). */
    public static void fail(String name, int status, String body) {
        failing.put(name, Map.entry(status, body));
    }

    /** One call: the path's last part names the endpoint; form fields and query in {@code params}. */
    public static final class Call {
        public final String api, name;
        public final Map<String, String> params = new HashMap<>();
        /** Files of a multipart form: field name to the stored file's url. */
        public final Map<String, String> files = new HashMap<>();
        private final String body;
        Call(String path, String query, String body, String contentType) {
            this.body = body;
            String[] parts = path.split("/");
            name = parts[parts.length - 1];
            api = parts.length > 1 ? parts[parts.length - 2] : "";
            parse(query);
            if (contentType != null && contentType.startsWith("multipart/form-data")) multipart(contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            else if (!body.trim().startsWith("{")) parse(body);
        }
        /** Text fields go to {@code params}; each file is stored and served under /uploads/. */
        private void multipart(String boundary) {
            for (String part : body.split("--" + Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = part.substring(0, end), value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                Matcher field = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!field.find()) continue;
                if (file.find()) files.put(field.group(1), store(file.group(1), value.getBytes(StandardCharsets.ISO_8859_1)));
                else params.put(field.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        public String get(String key) { return params.getOrDefault(key, ""); }
        /** The JSON the app sent: its form field "data", a JSON body, or else the form fields. */
        public JSONObject data() throws JSONException {
            if (params.containsKey("data")) return new JSONObject(params.get("data"));
            if (body.trim().startsWith("{")) return new JSONObject(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            return new JSONObject(params);
        }
    }

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (http != null) return;
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", SchoolServer::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "school-server"); t.setDaemon(true); return t; }));
        http.start();
    }

    /** The TLS context of the school's host names, from the key and certificate in data/server.p12. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] pass = "schoolpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = SchoolServer.class.getResourceAsStream("/server.p12")) { keys.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /** True while a call is being answered, or was answered a moment ago (its answer is still on its way). */
    public static boolean busy() {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastDone < 300 || System.currentTimeMillis() - lastDropped < 2000;
    }

    private static void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if (path.contains("/uploads/")) { serveFile(ex, path.substring(path.indexOf("/uploads/") + 9)); return; }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            Call call = new Call(path, ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Content-Type"));
            String answer;
            int status = 200;
            Map.Entry<Integer, String> fail = failing.get(call.name);
            if (fail != null && fail.getKey() == 0) {
                lastDropped = System.currentTimeMillis();
                ex.sendResponseHeaders(200, 64);
                ex.getResponseBody().close();
                return;
            }
            try {
                answer = fail != null ? fail.getValue() : School.answer(call);
                if (fail != null) status = fail.getKey();
            } catch (Exception e) {
                e.printStackTrace();
                answer = null;
            }
            if (answer == null) { status = 404; answer = "{\"status\":false,\"msg\":\"Unknown request\"}"; }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } finally {
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /** Keeps an uploaded file (or a decoded Base64 image) and returns the url that serves it. */
    public static synchronized String store(String name, byte[] content) {
        String key = uploads.size() + 1 + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(key, content);
        return "https://school.example/uploads/" + key;
    }

    /** A file of the demo school's data (data/uploads/) or one the app uploaded. */
    private static void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] out = uploads.get(name);
        if (out == null) {
            try (InputStream in = SchoolServer.class.getResourceAsStream("/uploads/" + name)) { out = in == null ? null : in.readAllBytes(); }
        }
        if (out == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("School server stand-in on https://127.0.0.1:443/");
        Thread.currentThread().join();
    }
}
