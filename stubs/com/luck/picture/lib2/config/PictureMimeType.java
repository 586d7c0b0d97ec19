// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): media kinds.
package com.luck.picture.lib2.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
    public static int ofVideo() { return 2; }
    public static int ofAudio() { return 3; }
}
