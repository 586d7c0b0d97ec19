/*
 * Mutable holder pairing an int type code with an untyped Object tag; the one-argument constructor
 * leaves the tag null, so readers must cast it and allow for null.
 */
package com.evmebex.android.events;

public class EventChatCmdSysMessage {
    private int type;
    private Object tag;

    public EventChatCmdSysMessage(int type) {
        this.type = type;
    }

    public EventChatCmdSysMessage(int type, Object tag) {
        this.type = type;
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }
}
