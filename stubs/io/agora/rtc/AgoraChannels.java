package io.agora.rtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Agora RTC cloud (not SDK API): the channels of this machine. Engines of this process
 * join and leave them; a remote party (a test, the backend stand-in) joins with {@link #joinRemote} and
 * leaves with {@link #leaveRemote}. Every member is told of the others as the SDK tells it
 * (onUserJoined / onUserOffline). No audio is carried.
 */
public final class AgoraChannels {
    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new LinkedHashMap<>();

    private AgoraChannels() {}

    /** A remote user (no engine in this process) joins the channel. */
    public static synchronized void joinRemote(String channel, int uid) {
        join(channel, uid, null);
    }

    /** A remote user leaves the channel (reason USER_OFFLINE_QUIT). */
    public static synchronized void leaveRemote(String channel, int uid) {
        leave(channel, uid, Constants.USER_OFFLINE_QUIT);
    }

    /** A remote user drops out of the channel (reason USER_OFFLINE_DROPPED). */
    public static synchronized void dropRemote(String channel, int uid) {
        leave(channel, uid, Constants.USER_OFFLINE_DROPPED);
    }

    /** The uids now in the channel. */
    public static synchronized List<Integer> members(String channel) {
        Map<Integer, RtcEngine> m = CHANNELS.get(channel);
        return m == null ? new ArrayList<>() : new ArrayList<>(m.keySet());
    }

    /** The uids whose audio the channel carries now (an engine here publishing its mic). */
    public static synchronized List<Integer> speakers(String channel) {
        List<Integer> out = new ArrayList<>();
        Map<Integer, RtcEngine> m = CHANNELS.get(channel);
        if (m == null) return out;
        for (Map.Entry<Integer, RtcEngine> e : m.entrySet()) {
            if (e.getValue() != null && e.getValue().publishing()) out.add(e.getKey());
        }
        return out;
    }

    /** Forgets every channel (a test's clean start). */
    public static synchronized void reset() {
        CHANNELS.clear();
    }

    static synchronized void join(String channel, int uid, RtcEngine engine) {
        Map<Integer, RtcEngine> m = CHANNELS.get(channel);
        if (m == null) {
            m = new LinkedHashMap<>();
            CHANNELS.put(channel, m);
        }
        for (Map.Entry<Integer, RtcEngine> e : m.entrySet()) {
            if (e.getValue() != null) e.getValue().peerJoined(uid);
            if (engine != null) engine.peerJoined(e.getKey());
        }
        m.put(uid, engine);
    }

    static synchronized void leave(String channel, int uid, int reason) {
        Map<Integer, RtcEngine> m = CHANNELS.get(channel);
        if (m == null || !m.containsKey(uid)) return;
        m.remove(uid);
        for (RtcEngine other : m.values()) {
            if (other != null) other.peerLeft(uid, reason);
        }
        if (m.isEmpty()) CHANNELS.remove(channel);
    }
}
