/*
 * A React Native event that carries the header's current offset for one view tag. dispatch puts
 * the offset into a map under the key offset and sends it to JS as onHeaderOffsetChange.
 * getEventName takes that name from FixedSkeletonEventType.
 */
package com.evmebex.reactnative.view.SkeletonView.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnHeaderOffsetChangeEvent extends Event<OnHeaderOffsetChangeEvent> {

    private final int offset;

    public OnHeaderOffsetChangeEvent(int viewTag,int offset) {
        super(viewTag);
        this.offset=offset;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap eventData = Arguments.createMap();
        eventData.putInt("offset",this.offset);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }

    @Override
    public String getEventName() {
        return FixedSkeletonEventType.getJSEventName(FixedSkeletonEventType.ON_HEADER_OFFSET_CHANGE);
    }


}
