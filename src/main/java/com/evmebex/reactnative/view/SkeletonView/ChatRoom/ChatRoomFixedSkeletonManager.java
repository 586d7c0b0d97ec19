/*
 * Registers a React Native view manager named ChatRoomFixedSkeletonView that builds
 * ChatRoomReactFixedSkeletonView instances and passes five JS props on to them. Each prop setter
 * receives the base ReactFixedSkeletonView type and casts it to the chat-room subclass. The cast
 * holds because onCreateInstance only ever builds that subclass.
 */
package com.evmebex.reactnative.view.SkeletonView.ChatRoom;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.evmebex.reactnative.view.SkeletonView.FixedSkeletonManager;
import com.evmebex.reactnative.view.SkeletonView.ReactFixedSkeletonView;

public class ChatRoomFixedSkeletonManager extends FixedSkeletonManager {

    /**
     * JavaScript looks up the native component by this name through getName, so it must match the
     * name used on the JS side.
     */
    private static final String REACT_CLASS="ChatRoomFixedSkeletonView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @Override
    public ReactFixedSkeletonView onCreateInstance() {
        // Building the chat-room subclass here is what keeps the casts in the prop setters below
        // from failing.
        return new ChatRoomReactFixedSkeletonView(mContext);
    }

    /**
     * Offsets arrive in dp and are stored unchanged; the view converts them to pixels only when it
     * compares touch positions.
     */
    @ReactProp(name = "viewPagerOffsetY",defaultDouble = 0)
    public void setViewPagerOffsetY(ReactFixedSkeletonView reactSkeletonView, double viewPagerOffsetY) {
        ((ChatRoomReactFixedSkeletonView)reactSkeletonView).setViewPagerOffsetY(viewPagerOffsetY);
    }
    @ReactProp(name = "tabBarOffsetY",defaultDouble = 0)
    public void setTabBarOffsetY(ReactFixedSkeletonView reactSkeletonView, double tabBarOffsetY) {
        ((ChatRoomReactFixedSkeletonView)reactSkeletonView).setTabBarOffsetY(tabBarOffsetY);
    }
    @ReactProp(name = "bannerOffsetY",defaultDouble = 0)
    public void setBannerOffsetY(ReactFixedSkeletonView reactSkeletonView, double bannerOffsetY) {
        ((ChatRoomReactFixedSkeletonView)reactSkeletonView).setBannerOffsetY(bannerOffsetY);
    }
    /**
     * The page index and page count let the view hand horizontal swipes to the parent at the first
     * and last page.
     */
    @ReactProp(name = "currentIndex",defaultInt = 0)
    public void setCurrentIndex(ReactFixedSkeletonView reactSkeletonView, int currentIndex) {
        ((ChatRoomReactFixedSkeletonView)reactSkeletonView).setCurrentIndex(currentIndex);
    }
    @ReactProp(name = "totalCount",defaultInt = 0)
    public void setTotalCount(ReactFixedSkeletonView reactSkeletonView, int totalCount) {
        ((ChatRoomReactFixedSkeletonView)reactSkeletonView).setTotalCount(totalCount);
    }
}
