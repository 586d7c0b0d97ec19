// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only by JitPack): the options of
// one picker run, then forResult starts it. Crop, compression, rotation, scaling and the drag
// frame are options of the real picker's editor; the stand-in picker has none and returns the
// original files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.mimeType = mimeType;
        config.camera = camera;
    }

    public PictureSelectionModel selectionMode(int mode) { config.selectionMode = mode; return this; }
    public PictureSelectionModel maxSelectNum(int n) { config.maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { config.minSelectNum = n; return this; }
    public PictureSelectionModel isCamera(boolean b) { config.isCamera = b; return this; }
    public PictureSelectionModel isGif(boolean b) { config.isGif = b; return this; }
    public PictureSelectionModel enableCrop(boolean b) { config.enableCrop = b; return this; }
    public PictureSelectionModel compress(boolean b) { config.isCompress = b; return this; }
    public PictureSelectionModel compressMaxKB(int kb) { config.compressMaxKB = kb; return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { config.aspectRatioX = x; config.aspectRatioY = y; return this; }
    public PictureSelectionModel maxFileSize(int bytes) { config.maxFileSize = bytes; return this; }
    public PictureSelectionModel maxFileSizeTips(String tips) { config.maxFileSizeTips = tips; return this; }
    public PictureSelectionModel videoMaxSecond(int s) { config.videoMaxSecond = s; return this; }
    public PictureSelectionModel videoMinSecond(int s) { config.videoMinSecond = s; return this; }
    /**
     * The argument is ignored, as it is by the next three setters; PictureSelector hands these to
     * its crop screen, while crops here are a plain centre crop.
     */
    public PictureSelectionModel freeStyleCropEnabled(boolean b) { return this; }
    public PictureSelectionModel rotateEnabled(boolean b) { return this; }
    public PictureSelectionModel scaleEnabled(boolean b) { return this; }
    public PictureSelectionModel showCropGrid(boolean b) { return this; }
    public PictureSelectionModel isDragFrame(boolean b) { return this; }
    public PictureSelectionModel enableNext(boolean b) { return this; }
    public PictureSelectionModel startType(String type) { return this; }

    /** Starts the picker; its result comes to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) return;
        // This stub always opens this activity, even for a camera run, with no quick-repeat guard
        // and no enter animation; PictureSelector's forResult has both and opens a separate
        // activity for the camera.
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureConfig.EXTRA_CONFIG, config);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
