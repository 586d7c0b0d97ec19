// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): opens the picker
// (the stand-in picker screen of com.luck.picture.lib) and reports to a listener.
package com.luck.picture.lib2;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class PictureSelector {
    private final WeakReference<Activity> mActivity;

    private PictureSelector(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
