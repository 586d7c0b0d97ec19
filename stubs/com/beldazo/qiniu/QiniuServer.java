package com.beldazo.qiniu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Qiniu cloud store (where the app uploads videos): an HTTP server on 127.0.0.1
 * that keeps files in memory. An upload is a POST of the file's bytes with the upload token
 * (header "Upload-Token", one the app's server issued with {@link #issueToken()}) and the file's
 * key (header "Upload-Key"); the answer is {"key":..,"hash":..} (hash: the MD5 in hex), or HTTP 401
 * for an unknown token. Starting sets the setting app.qiniu.upload.url to its address.
 */
public final class QiniuServer {
    public static final String URL_PROPERTY = "app.qiniu.upload.url";

    private static QiniuServer running;

    private final HttpServer http;
    private final String url;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private QiniuServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "qiniu-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a new, empty store (stopping the one before) and points the setting at it. */
    public static synchronized QiniuServer start() {
        if (running != null) {
            running.http.stop(0);
        }
        try {
            running = new QiniuServer();
        } catch (IOException e) {
            throw new IllegalStateException("qiniu stand-in did not start", e);
        }
        System.setProperty(URL_PROPERTY, running.url);
        return running;
    }

    public static synchronized QiniuServer get() {
        return running;
    }

    /** A new upload token (what the app's server signs for a user). */
    public String issueToken() {
        String token = "qn-" + UUID.randomUUID();
        tokens.add(token);
        return token;
    }

    /** The stored file under key, or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String token = ex.getRequestHeaders().getFirst("Upload-Token");
            String key = ex.getRequestHeaders().getFirst("Upload-Key");
            if (!"POST".equals(ex.getRequestMethod()) || key == null || key.isEmpty()) {
                answer(ex, 400, "{\"error\":\"bad request\"}");
                return;
            }
            if (token == null || !tokens.contains(token)) {
                answer(ex, 401, "{\"error\":\"bad token\"}");
                return;
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            files.put(key, body);
            answer(ex, 200, "{\"key\":\"" + key.replace("\"", "\\\"") + "\",\"hash\":\"" + md5(body) + "\"}");
        } finally {
            ex.close();
        }
    }

    private static void answer(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
