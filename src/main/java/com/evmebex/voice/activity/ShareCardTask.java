/*
 * Captures the activity's share card view to a bitmap, saves it as a PNG in the app image
 * directory under a timestamped name, and recycles the bitmap; doSth does this work and returns
 * the file. onNext then dismisses the loading dialog that requestGameSession showed and, only if
 * the file exists, passes its path and the call channel to ShareHelper.shareImage with a
 * ShareCardCallback that carries the markShared flag.
 */
package com.evmebex.voice.activity;

import android.graphics.Bitmap;

import com.evmebex.android.lib.utils.RxUtils;

import app.core.user.UserSession;
import app.common.image.util.ImageFileUtils;
import app.core.common.share.ShareHelper;
import base.core.social.share.ViewCaptureUtils;
import app.util.storage.StorageUtils;

import java.io.File;

final class ShareCardTask extends RxUtils.RxSimpleTask<File> {

    final CallingActivity activity;
    final String channel;
    final boolean markShared;

    ShareCardTask(CallingActivity activity, String channel, boolean markShared) {
        this.activity = activity;
        this.channel = channel;
        this.markShared = markShared;
    }

    @Override
    public File doSth(Object... vars) {
        Bitmap bitmap = ViewCaptureUtils.captureView(activity,
                CallingActivity.getShareCardView(activity),
                CallingActivity.getShareCardView(activity).getHeight()
        );
        String filePath = StorageUtils.getImageDir(activity) +
                "sampleapp_" + System.currentTimeMillis() + ".png";
        ImageFileUtils.saveBitmap(bitmap, filePath, 50);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return new File(filePath);
    }

    @Override
    public void onNext(File file) {
        super.onNext(file);
        activity.dismissLoading();
        if (file.exists()) {
            ShareHelper.shareImage(activity, file.getAbsolutePath(),
                    "1v1分享", "1v1分享", UserSession.getAvatar(),
                    channel, 19,
                    new ShareCardCallback(ShareCardTask.this)
            );
        }
    }

}
