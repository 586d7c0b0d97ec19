/*
 * Exposes an MP4View to React Native under the name RCTLYAlphaVideoPlayerView. React creates one
 * view per instance, the source prop starts playback from its uri and isLoop entries, and dropping
 * the view calls destory before clearing its children.
 */
package com.evmebex.reactnative.view.AlphaVideoPlayerView;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.evmebex.android.epf.MP4View;

import javax.annotation.Nonnull;

// 动画播放
public class LYAlphaVideoPlayerView extends ViewGroupManager<MP4View> {
    public ReactApplicationContext mCallerContext;
    public LYAlphaVideoPlayerView(ReactApplicationContext context) {
        mCallerContext = context;
    }
    private static final String REACT_CLASS = "RCTLYAlphaVideoPlayerView";
    @ReactProp(name = "source")
    public void setSource(MP4View view, ReadableMap source) {
        // The source map is expected to hold both a uri string and an isLoop boolean. Playback
        // gets the application context passed to the constructor, not the themed context.
        String url = source.getString("uri");
        boolean loop = source.getBoolean("isLoop");
        view.play(mCallerContext, loop, true, url, null);
    }

    @Override
    @NonNull
    public MP4View createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MP4View(reactContext);
    }

    @Override
    public void onDropViewInstance(MP4View view) {
        if (null != view){
            // Playback is torn down before the child views are removed.
            view.destory();
            view.removeAllViews();
        }
    }

    @Override
    @Nonnull
    public String getName() {
        return REACT_CLASS;
    }
}
