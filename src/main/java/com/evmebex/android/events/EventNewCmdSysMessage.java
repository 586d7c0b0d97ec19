/*
 * Holds an int type code and an untyped Object tag; three constructors let callers supply neither,
 * only the type, or both, with unset fields left at 0 or null.
 */
package com.evmebex.android.events;

public class EventNewCmdSysMessage {
    private int type;
    private Object tag;

    public EventNewCmdSysMessage() {
    }

    public EventNewCmdSysMessage(int type) {
        this.type = type;
    }

    public EventNewCmdSysMessage(int type, Object tag) {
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
