package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoType (the player library is not on Maven Central): the
 * global way every player scales its picture (0: the default, fit inside the view).
 */
public class GSYVideoType {
    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
