package com.evmebex.reactnative.view.SkeletonView.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Tells JS that the user pulled the skeleton view to refresh (onRefresh, no data).
 */
public class OnRefreshEvent extends Event<OnRefreshEvent> {

    public OnRefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
    }

    @Override
    public String getEventName() {
        return FixedSkeletonEventType.getJSEventName(FixedSkeletonEventType.ON_REFRESH);
    }
}
