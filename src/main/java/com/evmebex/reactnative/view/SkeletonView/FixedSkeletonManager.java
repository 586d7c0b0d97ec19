/*
 * Bridges ReactFixedSkeletonView to React Native. It creates the view, maps props onto view
 * methods, places the first three JS children as header, fixed bar and scrolling content, and
 * forwards native refresh and header offset changes to JS as direct events. Events go through the
 * UIManagerModule of the context in mContext. createViewInstance overwrites that context for each
 * new view, so every view sends through the most recently stored one.
 */
package com.evmebex.reactnative.view.SkeletonView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.android.material.appbar.AppBarLayout;
import com.evmebex.reactnative.view.SkeletonView.event.FixedSkeletonEventType;
import com.evmebex.reactnative.view.SkeletonView.event.OnHeaderOffsetChangeEvent;
import com.evmebex.reactnative.view.SkeletonView.event.OnRefreshEvent;

import java.util.Map;

import javax.annotation.Nullable;

public class FixedSkeletonManager extends ViewGroupManager<ReactFixedSkeletonView> {

    private static final String REACT_CLASS = "FixedSkeletonView";
    public ThemedReactContext mContext;

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return createExportedCustomDirectEventTypeConstants();
    }

    private Map<String, Object> createExportedCustomDirectEventTypeConstants() {
        String onRefresh = FixedSkeletonEventType.getJSEventName(FixedSkeletonEventType.ON_REFRESH);
        String onOffsetChange = FixedSkeletonEventType.getJSEventName(FixedSkeletonEventType.ON_HEADER_OFFSET_CHANGE);
        // Each event is registered with its own JS name as the registrationName, so JS receives
        // them as direct events under handler props of the same names.
        return MapBuilder.<String, Object>builder()
                .put(onRefresh, MapBuilder.of("registrationName", onRefresh))
                .put(onOffsetChange, MapBuilder.of("registrationName", onOffsetChange))
                .build();
    }

    @NonNull
    @Override
    public ReactFixedSkeletonView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Must come before onCreateInstance, which builds the view from mContext; a subclass
        // overriding onCreateInstance can rely on it being set.
        mContext = reactContext;
        ReactFixedSkeletonView reactFixedSkeletonView = onCreateInstance();
        reactFixedSkeletonView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        reactFixedSkeletonView.setOnRefreshListener(() -> sendRefreshEvent(reactFixedSkeletonView));
        // The view calls this listener with the absolute app bar offset, so a bar offset of -120
        // reaches JS as 120.
        reactFixedSkeletonView.setOnOffsetChangedListener((v, offset) -> sendOffsetChangeEvent(reactFixedSkeletonView, v, offset));
        return reactFixedSkeletonView;
    }

    public ReactFixedSkeletonView onCreateInstance() {
        return new ReactFixedSkeletonView(mContext);
    }

    @ReactProp(name = "redraw")
    public void redraw(ReactFixedSkeletonView view, boolean redraw) {
        // False is ignored, so only a true value triggers a re-layout.
        if (redraw) {
            view.redraw();
        }
    }

    @ReactProp(name = "contentOffset")
    public void setContentOffset(ReactFixedSkeletonView view, int m) {
        view.setContentOffset(m);
    }

    @ReactProp(name = "headerViewMinHeight")
    public void setHeaderViewMinHeight(ReactFixedSkeletonView view, int height) {
        view.setHeaderViewMinHeight(height);
    }

    @ReactProp(defaultBoolean = false, name = "refreshing")
    public void setRefresh(ReactFixedSkeletonView view, boolean refresh) {
        // Only false acts, stopping the spinner; true changes nothing here, because a refresh
        // starts from the user's swipe, which fires the listener set in createViewInstance.
        if (!refresh) {
            view.finishRefresh();
        }
    }

    @ReactProp(defaultBoolean = true, name = "refreshEnable")
    public void setRefreshEnable(ReactFixedSkeletonView view, boolean refreshEnable) {
        view.setRefreshEnable(refreshEnable);
    }

    @Override
    public void addView(ReactFixedSkeletonView parent, View child, int index) {
        // Children are routed by index: 0 goes to the header container, 1 into the app bar, 2 into
        // the coordinator as scrolling content; any other index is not added anywhere.
        switch (index) {
            case 0:
                parent.setHeaderView(child);
                break;
            case 1:
                parent.setFixedView(child);
                break;
            case 2:
                ViewGroup.LayoutParams params = child.getLayoutParams();
                CoordinatorLayout.LayoutParams coordinatorLayoutParams;
                if (params != null) {
                    // This copy takes only the width and height from the existing params.
                    coordinatorLayoutParams = new CoordinatorLayout.LayoutParams(params);
                } else {
                    coordinatorLayoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // ScrollingViewBehavior makes the coordinator place this content below the app bar
                // and move it as the bar scrolls.
                coordinatorLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                child.setLayoutParams(coordinatorLayoutParams);
                parent.setContentView(child);
                break;
        }
    }

    private void sendRefreshEvent(ReactFixedSkeletonView view) {
        // Carries only the view id, which lets JS match the event to its component.
        mContext.getNativeModule(UIManagerModule.class)
                .getEventDispatcher()
                .dispatchEvent(new OnRefreshEvent(view.getId()));
    }

    private void sendOffsetChangeEvent(ReactFixedSkeletonView view, AppBarLayout layout, int verticalOffset) {
        OnHeaderOffsetChangeEvent event = new OnHeaderOffsetChangeEvent(view.getId(), verticalOffset);
        mContext.getNativeModule(UIManagerModule.class)
                .getEventDispatcher()
                .dispatchEvent(event);
    }

}
