// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): the options of one
// picker run, then forResult starts it and reports to the listener. Preview, crop, compression
// and the WeChat look are the real picker's; the stand-in picker returns the original files.
package com.luck.picture.lib2;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib2.engine.ImageEngine;
import com.luck.picture.lib2.entity.LocalMedia;
import com.luck.picture.lib2.listener.OnResultCallbackListener;
import com.luck.picture.lib2.style.PictureSelectorUIStyle;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final PictureSelectionConfig config = new PictureSelectionConfig();
    private boolean returnEmpty;
    private ImageEngine imageEngine;
    private PictureSelectorUIStyle uiStyle;
    private List<LocalMedia> selectionData;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        config.mimeType = mimeType;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) { this.imageEngine = engine; return this; }
    public PictureSelectionModel maxSelectNum(int n) { config.maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { config.minSelectNum = n; return this; }
    public PictureSelectionModel isCamera(boolean b) { config.isCamera = b; return this; }
    public PictureSelectionModel isGif(boolean b) { config.isGif = b; return this; }
    public PictureSelectionModel isEnableCrop(boolean b) { config.enableCrop = b; return this; }
    public PictureSelectionModel isCompress(boolean b) { config.isCompress = b; return this; }
    public PictureSelectionModel queryMaxFileSize(int kb) { config.maxFileSize = kb <= 0 ? 0 : kb * 1024L; return this; }
    public PictureSelectionModel selectionMode(int mode) { config.selectionMode = mode == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE; return this; }
    public PictureSelectionModel selectionData(List<LocalMedia> data) { this.selectionData = data; return this; }
    public PictureSelectionModel isReturnEmpty(boolean b) { this.returnEmpty = b; return this; }
    public PictureSelectionModel setPictureUIStyle(PictureSelectorUIStyle style) { this.uiStyle = style; return this; }
    public PictureSelectionModel isPreviewImage(boolean b) { return this; }
    public PictureSelectionModel isPreviewVideo(boolean b) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel cropImageWideHigh(int w, int h) { config.aspectRatioX = w; config.aspectRatioY = h; return this; }
    public PictureSelectionModel hideBottomControls(boolean b) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean b) { return this; }
    public PictureSelectionModel showCropFrame(boolean b) { return this; }
    public PictureSelectionModel cutOutQuality(int q) { config.cutOutQuality = q; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { config.minimumCompressSize = kb; return this; }
    public PictureSelectionModel isOriginalImageControl(boolean b) { return this; }
    public PictureSelectionModel isMaxSelectEnabledMask(boolean b) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean b) { return this; }
    public PictureSelectionModel rotateEnabled(boolean b) { return this; }
    public PictureSelectionModel isEnablePreviewAudio(boolean b) { return this; }
    public PictureSelectionModel isWeChatStyle(boolean b) { return this; }
    public PictureSelectionModel defaultDoneText(String text) { return this; }

    /** Starts the picker; the picked media (or the cancel) go to the listener. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = selector.getActivity();
        if (activity == null) return;
        // Only config reaches the stub picker. The stored imageEngine, uiStyle, selectionData and
        // returnEmpty are not passed on, so no item starts ticked and Done needs at least one
        // pick. The library instead pre-ticks selectionData and, with isReturnEmpty, can return an
        // empty list.
        PictureSelectorActivity.start(activity, config, new PictureSelectorActivity.ResultReceiver() {
            @Override
            public void onResult(List<com.luck.picture.lib.entity.LocalMedia> result) {
                List<LocalMedia> out = new ArrayList<>();
                for (com.luck.picture.lib.entity.LocalMedia m : result) {
                    LocalMedia media = new LocalMedia(0, m.getPath(), m.getPath(), m.getPictureType(), m.getDuration(), m.getSize());
                    media.setWidth(m.getWidth());
                    media.setHeight(m.getHeight());
                    media.setCompressPath(m.getCompressPath());
                    media.setCutPath(m.getCutPath());
                    out.add(media);
                }
                if (listener != null) listener.onResult(out);
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onCancel();
            }
        });
    }
}
