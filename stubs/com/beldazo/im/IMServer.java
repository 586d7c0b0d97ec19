package com.beldazo.im;

import android.text.TextUtils;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.LoginMessageBody;
import com.evmebex.im.sdk.bean.MessageBody;
import com.evmebex.im.sdk.bean.ResponseMessageBody;
import com.evmebex.im.sdk.constant.PacketType;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Stand-in for the app's IM server (its TCP socket server and its HTTP API are outside this
 * repository).
 *
 * <p>The connection: the client's packets are answered in process ({@link #answer}). A login
 * (AuthRequest) is answered with a Response of the same seq, accepted ("Success", code 0) when it
 * names a user and carries a login hash, else refused (code 401); the accepted user is the one
 * this connection delivers to. Messages for that user are pushed to the connection ({@link
 * #connect}) as a ContentMessageList packet, each with the conversation id as the receiver sees
 * it ("type:receiver:sender"). A login of the same user elsewhere ends the app's login
 * ({@link #loginElsewhere}).
 *
 * <p>The HTTP API (started with {@link #start()} on loopback; the setting {@value #URL_PROPERTY}
 * points the app at it): {@code POST /api/messages/send} (user_id, token, thread, content_type,
 * message, ext; the token must be the user's login token on the backend's stand-in) stores the
 * message, delivers it to the receiver and answers it as stored; {@code GET
 * /api/messages/<conversation>?before=} answers the conversation's messages, oldest first.
 *
 * <p>Other accounts take part as their own clients would ({@link #client}): what is sent to them
 * is in their inbox, and they send through the same path as the app.
 */
public final class IMServer {
    public static final int CODE_REFUSED = 401;
    public static final String URL_PROPERTY = "app.im.url";

    private static volatile Consumer<IMMessage> connection;
    private static volatile long connectedUser;
    private static final AtomicInteger logins = new AtomicInteger();
    private static volatile IMServer running;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final AtomicInteger seq = new AtomicInteger();
    /** Every message as sent: S, R, MT, CT, U, P. */
    private final List<Map<String, Object>> messages = new ArrayList<>();

    private IMServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "im-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server (or returns the one running) and points the app's setting at it. */
    public static synchronized IMServer start() {
        if (running == null) {
            try {
                running = new IMServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + running.http.getAddress().getPort() + "/");
        return running;
    }

    /**
     * Forgets the messages and the login. The server keeps its address (a client that read it once
     * finds it again at the next start).
     */
    public static synchronized void stop() {
        if (running != null) {
            synchronized (running.messages) {
                running.messages.clear();
            }
        }
        connectedUser = 0;
        logins.set(0);
    }

    public static IMServer get() {
        return running;
    }

    /** The app's connection: where packets for its logged-in user go. */
    public static void connect(Consumer<IMMessage> inbound) {
        connection = inbound;
    }

    /** How many logins the server accepted since it started (or was last stopped). */
    public static int logins() {
        return logins.get();
    }

    /** The user logged in on the app's connection, 0 for none. */
    public static long connectedUser() {
        return connectedUser;
    }

    public static IMMessage answer(IMMessage request) {
        if (request.getPacketType() != PacketType.AuthRequest) {
            return null;
        }
        MessageBody body = request.getBody();
        ResponseMessageBody response = new ResponseMessageBody();
        response.setSeq(body.getSeq());
        LoginMessageBody.LoginPayload payload = body instanceof LoginMessageBody ? ((LoginMessageBody) body).getPayload() : null;
        if (payload != null && payload.getUserId() > 0 && !TextUtils.isEmpty(payload.getCookie())) {
            response.setErrorCode(0);
            response.setErrorMessage("Success");
            connectedUser = payload.getUserId();
            logins.incrementAndGet();
        } else {
            response.setErrorCode(CODE_REFUSED);
            response.setErrorMessage("Auth failed");
        }
        IMMessage message = new IMMessage();
        message.setPacketType(PacketType.Response);
        message.setBody(response);
        return message;
    }

    /**
     * The user logs in on another device: the app's connection, when it carries his login, is
     * told of the conflict (a SysReport with code -2) and carries no login any more.
     */
    public void loginElsewhere(long userId) {
        Consumer<IMMessage> c = connection;
        if (c == null || connectedUser != userId) return;
        connectedUser = 0;
        ResponseMessageBody report = new ResponseMessageBody();
        report.setSeq(seq.incrementAndGet());
        report.setErrorCode(-2);
        report.setErrorMessage("Conflict");
        IMMessage packet = new IMMessage();
        packet.setPacketType(PacketType.SysReport);
        packet.setBody(report);
        c.accept(packet);
    }

    /**
     * The server's own message to user to (a notice, a command): message type (9 notification,
     * 10 command), content type and son type as the server's services set them.
     */
    public void sendSystem(long to, int messageType, int contentType, String sonType, String content) {
        send(0, to, messageType, contentType, sonType, content, null);
    }

    /** Another account's client. */
    public Client client(long userId) {
        return new Client(userId);
    }

    public final class Client {
        private final long userId;

        Client(long userId) {
            this.userId = userId;
        }

        /** Sends a private text message to user to, as the app does (content type 1). */
        public void sendText(long to, String text) {
            sendMessage(to, 1, text);
        }

        /** Sends a private message of that content type (its son type too) to user to, as the app does. */
        public void sendMessage(long to, int contentType, String content) {
            Map<String, Object> ext = new LinkedHashMap<>();
            Accounts.User me = BackendServer.get() == null ? null : BackendServer.get().accounts().byId(userId);
            ext.put("username", me == null ? String.valueOf(userId) : me.nickname);
            ext.put("gouhao", String.valueOf(userId));
            ext.put("avatar", me == null ? "" : me.avatar);
            send(userId, to, 4, contentType, String.valueOf(contentType), content, gson.toJson(ext));
        }

        /**
         * Sends a voice call command to user to as the IM client does (a private message of content
         * type 11, the command as son type: 11001 invite, 11002 received, 11003 refused, 11004
         * accepted, 11005/11006 ended); content is the call's JSON (channel_id, inviter_user_id,
         * invitee_user_id, extra …); its ext names the sender (user_id, username, avatar).
         */
        public void sendCallCommand(long to, String command, String content) {
            Map<String, Object> ext = new LinkedHashMap<>();
            Accounts.User me = BackendServer.get() == null ? null : BackendServer.get().accounts().byId(userId);
            ext.put("user_id", String.valueOf(userId));
            ext.put("username", me == null ? String.valueOf(userId) : me.nickname);
            ext.put("avatar", me == null ? "" : me.avatar);
            send(userId, to, 4, 11, command, content, gson.toJson(ext));
        }

        /** The texts (payload "M") of the messages sent to this account, oldest first. */
        public List<String> received() {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> p : receivedPayloads()) out.add(String.valueOf(p.get("M")));
            return out;
        }

        /** The payloads (M text, CTT content type, ST son type, EXT) sent to this account, oldest first. */
        @SuppressWarnings("unchecked")
        public List<Map<String, Object>> receivedPayloads() {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (messages) {
                for (Map<String, Object> m : messages) {
                    if (((Number) m.get("R")).longValue() == userId) {
                        out.add((Map<String, Object>) m.get("payload"));
                    }
                }
            }
            return out;
        }
    }

    /** Stores a message and delivers it to its receiver; the message as stored. */
    private Map<String, Object> send(long from, long to, int type, int contentType, String sonType, String content, String ext) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("M", content);
        payload.put("CTT", contentType);
        payload.put("ST", sonType);
        if (ext != null) payload.put("EXT", ext);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("S", from);
        m.put("R", to);
        m.put("MT", type);
        m.put("PT", 1);
        m.put("CT", String.valueOf(System.currentTimeMillis()));
        m.put("U", UUID.randomUUID().toString());
        m.put("payload", payload);
        synchronized (messages) {
            messages.add(m);
        }
        Consumer<IMMessage> c = connection;
        if (c != null && to == connectedUser) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("I", seq.incrementAndGet());
            body.put("M", List.of(view(m, to)));
            body.put("OFF", 0);
            IMMessage packet = new IMMessage();
            packet.setPacketType(PacketType.ContentMessageList);
            packet.setPacketBytes(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            c.accept(packet);
        }
        return m;
    }

    /** The message as the client of user sees it: its conversation id is "type:user:other". */
    private Map<String, Object> view(Map<String, Object> m, long user) {
        long from = ((Number) m.get("S")).longValue();
        long to = ((Number) m.get("R")).longValue();
        Map<String, Object> v = new LinkedHashMap<>(m);
        v.remove("payload");
        v.put("T", m.get("MT") + ":" + user + ":" + (user == from ? to : from));
        v.put("P", gson.toJson(m.get("payload")));
        return v;
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] in = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(new String(in, StandardCharsets.UTF_8), type, params);
        } else {
            form(new String(in, StandardCharsets.UTF_8), params);
        }
        String path = ex.getRequestURI().getPath();
        Map<String, Object> answer = new LinkedHashMap<>();
        long userId = parse(ex.getRequestHeaders().getFirst("userId"));
        if (path.equals("/api/messages/send")) {
            Accounts.User user = BackendServer.get() == null ? null : BackendServer.get().accounts().byToken(params.get("token"));
            String[] thread = String.valueOf(params.get("thread")).split(":");
            if (user == null || user.id != parse(params.get("user_id")) || thread.length != 3 || parse(thread[1]) != user.id) {
                answer.put("errcode", CODE_REFUSED);
                answer.put("errmsg", "登录已失效");
            } else {
                Map<String, Object> m = send(user.id, parse(thread[2]), (int) parse(thread[0]),
                        (int) parse(params.get("content_type")), params.get("content_type"), params.get("message"), params.get("ext"));
                answer.put("errcode", 0);
                answer.put("errmsg", "");
                answer.put("data", view(m, user.id));
            }
        } else if (path.startsWith("/api/messages/") && userId > 0) {
            String[] thread = path.substring("/api/messages/".length()).split(":");
            long before = parse(params.get("before"));
            List<Object> items = new ArrayList<>();
            if (thread.length == 3 && parse(thread[1]) == userId) {
                long other = parse(thread[2]);
                synchronized (messages) {
                    for (Map<String, Object> m : messages) {
                        long s = ((Number) m.get("S")).longValue();
                        long r = ((Number) m.get("R")).longValue();
                        boolean ours = (s == userId && r == other) || (s == other && r == userId);
                        if (ours && (before <= 0 || Long.parseLong((String) m.get("CT")) < before)) {
                            items.add(view(m, userId));
                        }
                    }
                }
            }
            answer.put("errcode", 0);
            answer.put("errmsg", "");
            answer.put("count", items.size());
            answer.put("items", items);
        } else {
            answer.put("errcode", 404);
            answer.put("errmsg", "no such path: " + path);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The text fields of a multipart form. */
    private static void multipart(String body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            into.put(name.group(1), value);
        }
    }
}
