package com.evmebex.reactnative.utils;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Receives the media a local read found (RNValueUtils' loader step).
 */
public interface VideoListenCallBack {
    void getLocalMedia(List<LocalMedia> videoList);
}
