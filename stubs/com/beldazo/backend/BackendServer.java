package com.beldazo.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the app's backend server (its HTTP API). Runs in the same JVM on loopback, keeps
 * its state in memory and computes each answer from the request. Every answer is the envelope
 * the app reads: {"errcode": 0 | code, "errmsg": text, "data": value}.
 *
 * <p>Start: {@link #start()} binds 127.0.0.1 on a free port (or {@code -Dapp.server.port=N}) and
 * sets the system property {@value #URL_PROPERTY} to its base URL, which is the setting the app's
 * HTTP layer reads. Stop: {@link #stop()}. Endpoints come from the {@link BackendModule} classes
 * of package {@code com.beldazo.backend.modules}, found when the server starts.
 *
 * <p>Requests: GET query or POST body (form-urlencoded or a JSON object); the login token comes in
 * the "token" header. What the server would send elsewhere (an SMS with a login code) goes to its
 * log: {@link #log()}, standard output, and the file named by {@code -Dapp.server.log} if set.
 */
public final class BackendServer {
    /** The setting the app reads for its server's base URL (with a trailing "/"). */
    public static final String URL_PROPERTY = "app.server.url";

    private static BackendServer running;

    private final HttpServer http;
    private final Accounts accounts = new Accounts();
    private final Map<String, BackendModule.Endpoint> routes = new HashMap<>();
    private final Map<String, Object[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Class<?>, BackendModule> modules = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String url;

    /** A success answer that carries a message besides its data. */
    public static final class Reply {
        final Object data;
        final String message;

        public Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    private BackendServer(int port) throws IOException {
        for (BackendModule m : discover()) {
            modules.put(m.getClass(), m);
            m.register((path, endpoint) -> {
                if (routes.put(path, endpoint) != null) {
                    throw new IllegalStateException("endpoint registered twice: " + path);
                }
            });
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (BackendModule m : modules.values()) {
            m.started(this);
        }
    }

    /** Starts the server (or returns the one running) and points the app's setting at it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(Integer.getInteger("app.server.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty(URL_PROPERTY, running.url);
        return running;
    }

    /** Stops the running server; its state is gone, the next start begins empty. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** The running server, or null. */
    public static synchronized BackendServer get() {
        return running;
    }

    public String url() {
        return url;
    }

    public Accounts accounts() {
        return accounts;
    }

    /** The running instance of a module class. */
    public <M extends BackendModule> M module(Class<M> type) {
        return type.cast(modules.get(type));
    }

    /** Writes a line to the server's log (what a gateway would deliver, what happened). */
    public void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
        String file = System.getProperty("app.server.log");
        if (file != null) {
            File f = new File(file);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            try (Writer w = new FileWriter(f, StandardCharsets.UTF_8, true)) {
                w.write(line + "\n");
            } catch (IOException ignored) {
                // the in-memory log still has the line
            }
        }
    }

    /** The log lines written so far, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * Serves bytes at path (GET, as contentType) from now on, e.g. an uploaded picture; returns
     * the full URL.
     */
    public String publish(String path, byte[] content, String contentType) {
        String p = path.startsWith("/") ? path : "/" + path;
        files.put(p, new Object[]{content, contentType});
        return url + p.substring(1);
    }

    public Gson gson() {
        return gson;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object[] file = files.get(path);
        if (file != null && "GET".equals(ex.getRequestMethod())) {
            byte[] bytes = (byte[]) file[0];
            ex.getResponseHeaders().set("Content-Type", (String) file[1]);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Call.Upload> uploads = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params, uploads);
                } else if (type != null && type.contains("json")) {
                    parseJson(text, params);
                } else {
                    parseForm(text, params);
                }
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Accounts.User user = accounts.byToken(token);
            BackendModule.Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                status = 404;
                envelope.put("errcode", 404);
                envelope.put("errmsg", "接口不存在: " + path);
            } else {
                Object data = endpoint.handle(new Call(this, path, params, uploads, user));
                envelope.put("errcode", 0);
                if (data instanceof Reply) {
                    envelope.put("errmsg", ((Reply) data).message);
                    data = ((Reply) data).data;
                } else {
                    envelope.put("errmsg", "");
                }
                envelope.put("data", data);
            }
        } catch (ApiError e) {
            envelope.put("errcode", e.code);
            envelope.put("errmsg", e.getMessage());
            envelope.put("data", e.data);
        } catch (RuntimeException e) {
            status = 500;
            envelope.put("errcode", 500);
            envelope.put("errmsg", "服务器错误: " + e);
            e.printStackTrace();
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Form fields into params, file parts into uploads (by field name). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params,
                                       Map<String, Call.Upload> uploads) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerValue(head, "name");
            String filename = headerValue(head, "filename");
            String partType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
            }
            if (name != null) {
                if (filename != null) {
                    uploads.put(name, new Call.Upload(filename, partType, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void parseJson(String text, Map<String, String> into) {
        JsonElement root = JsonParser.parseString(text);
        if (!root.isJsonObject()) return;
        JsonObject o = root.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonNull() ? null
                    : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** Every BackendModule class of package com.beldazo.backend.modules, by class name. */
    private static List<BackendModule> discover() throws IOException {
        String pkg = "com.beldazo.backend.modules";
        String dir = pkg.replace('.', '/');
        ClassLoader cl = BackendServer.class.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> urls = cl.getResources(dir);
        while (urls.hasMoreElements()) {
            URL u = urls.nextElement();
            if ("file".equals(u.getProtocol())) {
                File[] files = new File(URLDecoder.decode(u.getPath(), StandardCharsets.UTF_8)).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    String n = f.getName();
                    if (n.endsWith(".class") && !n.contains("$")) names.add(pkg + "." + n.substring(0, n.length() - 6));
                }
            } else if ("jar".equals(u.getProtocol())) {
                JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile();
                for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                    String n = en.nextElement().getName();
                    if (n.startsWith(dir + "/") && n.endsWith(".class") && !n.contains("$")
                            && n.indexOf('/', dir.length() + 1) < 0) {
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        List<BackendModule> found = new ArrayList<>();
        for (String n : names) {
            try {
                Class<?> c = Class.forName(n, true, cl);
                if (BackendModule.class.isAssignableFrom(c) && !c.isInterface()
                        && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                    found.add((BackendModule) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("backend module " + n + " could not be made", e);
            }
        }
        return found;
    }
}
