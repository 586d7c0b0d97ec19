/*
 * Exposes a FrameLayout to React Native under one of two component names, chosen by the
 * constructor flag, with a height prop given in dp. createViewInstance stores the context that
 * setHeight later uses for conversion, so a view must be created before its height is set. The
 * field keeps the most recently stored context, and it is shared by every view this manager
 * creates.
 */
package com.evmebex.reactnative.view.SkeletonView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class FixedContainerViewManager extends ViewGroupManager<FrameLayout> {

    private static final String REACT_CLASS = "FixedContainerView";
    private static final String REACT_CLASS_LINEAR = "FixedLinearContainerView";
    private ThemedReactContext mContext;
    private boolean useLinearLayout = false;

    public FixedContainerViewManager(boolean linear) {
        this.useLinearLayout = linear;
    }

    @NonNull
    @Override
    public String getName() {
        return useLinearLayout ? REACT_CLASS_LINEAR : REACT_CLASS;
    }

    /**
     * use height(dp) for fix container height
     */
    @ReactProp(name = "height")
    public void setHeight(FrameLayout view, float height) {
        height = ViewUtil.dip2px(mContext, height);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without params the prop is dropped; createViewInstance always sets params, so this
        // happens only if they were removed later.
        if(layoutParams != null) {
            layoutParams.height = (int) height;
            view.setLayoutParams(layoutParams);
        }
    }

    @NonNull
    @Override
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        mContext = reactContext;
        FrameLayout frameLayout = new FrameLayout(reactContext);
        // The linear variant gets LinearLayout.LayoutParams so a LinearLayout parent can use them
        // as they are; both variants start at full width and content height.
        ViewGroup.LayoutParams layoutParams = useLinearLayout ?
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT) :
                new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }


}
