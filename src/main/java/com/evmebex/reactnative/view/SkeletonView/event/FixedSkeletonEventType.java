/*
 * Lists the skeleton view's JS events and maps each one to the callback name React Native
 * dispatches it under. A value with no case throws IllegalArgumentException.
 */
package com.evmebex.reactnative.view.SkeletonView.event;

public enum FixedSkeletonEventType {
    ON_REFRESH,
    ON_HEADER_OFFSET_CHANGE;

    public static String getJSEventName(FixedSkeletonEventType eventType) {
        switch (eventType) {
            case ON_REFRESH:
                return "onRefresh";
            case ON_HEADER_OFFSET_CHANGE:
                return "onHeaderOffsetChange";
            default:
                throw new IllegalArgumentException("Unsupported ScrollEventType: " + eventType);
        }
    }
}
