package io.agora.rtc.video;

/**
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.video.AgoraImage): an image placed on a CDN stream.
 */
public class AgoraImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
