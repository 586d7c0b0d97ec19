package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.video.AgoraImage;

/**
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.live.LiveTranscoding): the CDN mixing layout the app sets.
 */
public class LiveTranscoding {
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int backgroundColor;
    public AgoraImage backgroundImage;
    public int userCount;
    /**
     * Holds fewer settings than the SDK's class, which also has audio, codec and watermark fields.
     */
    private final List<TranscodingUser> users = new ArrayList<>();

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;
    }

    public void setUsers(List<TranscodingUser> users) {
        this.users.clear();
        if (users != null) this.users.addAll(users);
        userCount = this.users.size();
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }
}
