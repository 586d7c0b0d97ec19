/*
 * Receives share events for the card image from ShareCardTask. When ShareHelper reports a share
 * click and the task was started with markShared, it sets the activity's shared flag, and onResume
 * then turns that into markCardShared.
 */
package com.evmebex.voice.activity;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.share.entity.ShareEntity;

import app.core.common.share.ShareCallback;

final class ShareCardCallback implements ShareCallback {
    private final ShareCardTask task;

    ShareCardCallback(ShareCardTask task) {
        this.task = task;
    }

    @Override
    public void shareClick() {
        LogUtils.e("xyz  + 点击分享 = " + task.markShared);

        if (task.markShared) {
            CallingActivity.setShared(task.activity, true);
        }
    }

    @Override
    public void onShareCallback(String s, ShareEntity shareEntity) {

    }


}
