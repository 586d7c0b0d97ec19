/*
 * Carries a WritableMap payload from a native web view to JavaScript as the "topMessage" event of
 * the view with the given tag.
 */
package com.evmebex.reactnative.view.LYRNWebView.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class TopMessageEvent(viewTag: Int, private val mEventData: WritableMap) : Event<TopMessageEvent>(viewTag) {
    override fun getEventName(): String {
        return EVENT_NAME
    }

    /**
     * Coalescing is off, so queued messages are never merged and the key of 0 plays no part.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getCoalescingKey(): Short {
        return 0
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, EVENT_NAME, mEventData)
    }

    companion object {
        const val EVENT_NAME = "topMessage"
    }

}
