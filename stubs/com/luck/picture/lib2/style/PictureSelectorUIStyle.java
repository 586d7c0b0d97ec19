// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): the picker's look.
// The stand-in picker has one plain look; the style only records which one was asked for.
package com.luck.picture.lib2.style;

public class PictureSelectorUIStyle {
    public final String name;

    private PictureSelectorUIStyle(String name) {
        this.name = name;
    }

    public static PictureSelectorUIStyle ofNewStyle() {
        return new PictureSelectorUIStyle("new");
    }
}
