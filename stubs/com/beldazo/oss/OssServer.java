package com.beldazo.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the Aliyun OSS object store (the cloud service the app uploads pictures and voice
 * to): an HTTP server on 127.0.0.1 that keeps objects in memory, path style
 * (http://127.0.0.1:port/bucket/key), as the OSS client uses for an IP endpoint. PUT stores an object
 * (answer: its ETag, the MD5), GET returns it (also under an image style suffix "@..."), GET with ?x-oss-process=image/info answers the picture's
 * format and size as OSS does. The request signature is not checked. Starting sets the setting
 * app.oss.endpoint to its address.
 */
public final class OssServer {
    public static final String ENDPOINT_PROPERTY = "app.oss.endpoint";

    private static OssServer running;

    private final HttpServer http;
    private final String endpoint;
    private final Map<String, Object[]> objects = new ConcurrentHashMap<>();

    private OssServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "oss-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        endpoint = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a new, empty store (stopping the one before) and points the setting at it. */
    public static synchronized OssServer start() {
        stop();
        try {
            running = new OssServer();
        } catch (IOException e) {
            throw new IllegalStateException("oss stand-in did not start", e);
        }
        System.setProperty(ENDPOINT_PROPERTY, running.endpoint);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty(ENDPOINT_PROPERTY);
        }
    }

    public static synchronized OssServer get() {
        return running;
    }

    public String endpoint() {
        return endpoint;
    }

    /** The stored object at bucket/key, or null. */
    public byte[] object(String bucket, String key) {
        Object[] o = objects.get("/" + bucket + "/" + key);
        return o == null ? null : (byte[]) o[0];
    }

    /** How many objects the store holds. */
    public int size() {
        return objects.size();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            if ("PUT".equals(method)) {
                byte[] body;
                try (InputStream in = ex.getRequestBody()) {
                    body = in.readAllBytes();
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                objects.put(path, new Object[]{body, type == null ? "application/octet-stream" : type});
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            Object[] o = objects.get(path);
            if (o == null && path.indexOf('@') > 0) {
                // an image-service style ("key@1e_2o_0l_300h_400w_90q.jpg") names the stored picture
                o = objects.get(path.substring(0, path.indexOf('@')));
            }
            if (o == null) {
                send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String query = ex.getRequestURI().getQuery();
            if (query != null && query.contains("x-oss-process=image/info")) {
                byte[] info = imageInfo((byte[]) o[0]);
                if (info == null) {
                    send(ex, 400, "application/xml", "<Error><Code>BadRequest</Code></Error>".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json", info);
                }
                return;
            }
            send(ex, 200, (String) o[1], (byte[]) o[0]);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** {"Format":{"value":"png"},"ImageHeight":{"value":"300"},"ImageWidth":{"value":"400"}}, or null. */
    static byte[] imageInfo(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return null;
            ImageReader reader = readers.next();
            reader.setInput(in);
            String format = reader.getFormatName().toLowerCase();
            int w = reader.getWidth(0);
            int h = reader.getHeight(0);
            reader.dispose();
            String json = "{\"Format\":{\"value\":\"" + format + "\"},\"ImageHeight\":{\"value\":\"" + h
                    + "\"},\"ImageWidth\":{\"value\":\"" + w + "\"}}";
            return json.getBytes(StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
