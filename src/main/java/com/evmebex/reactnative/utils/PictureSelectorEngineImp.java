package com.evmebex.reactnative.utils;

import android.util.Log;

import com.luck.picture.lib2.engine.ImageEngine;
import com.luck.picture.lib2.engine.PictureSelectorEngine;
import com.luck.picture.lib2.entity.LocalMedia;
import com.luck.picture.lib2.listener.OnResultCallbackListener;

import java.util.List;

/**
 * The album picker's engine: rebuilds the Glide image engine, and gives the listener that takes a
 * result whose original listener was lost (the caller was destroyed while the picker was open).
 */
public class PictureSelectorEngineImp implements PictureSelectorEngine {
    private static final String TAG = "PictureSelectorEngine";

    @Override
    public ImageEngine createEngine() {
        return GlideEngine.createGlideEngine();
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                Log.i(TAG, "picker result without its caller: " + (result == null ? 0 : result.size()) + " item(s)");
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "picker cancelled without its caller");
            }
        };
    }
}
