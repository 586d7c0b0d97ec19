package com.evmebex.reactnative.utils;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Receives the media list of RNValueUtils.getLocalMedia / getLocalImages (the caller's side).
 */
public interface VideoListenCallBackList {
    void getLocalMedia(List<LocalMedia> videoList);
}
