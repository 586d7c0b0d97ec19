/*
 * Carries a single chat target string, given at construction and replaceable through its setter;
 * it is not validated.
 */
package com.evmebex.android.events.friends;

public class EventClearUnreadNum {
    private String chatTarget;
    
    public EventClearUnreadNum(String chatTarget) {
        this.chatTarget = chatTarget;
    }

    public String getChatTarget() {
        return chatTarget;
    }

    public void setChatTarget(String chatTarget) {
        this.chatTarget = chatTarget;
    }
}
