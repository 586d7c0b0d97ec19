/*
 * Holds a message id and an offline flag, both replaceable through setters.
 */
package com.evmebex.android.events.friends;

public class EventRefreshFriendList {
    private String msgId;
	private boolean offLine;
    
    /**
     * Uses an empty id rather than null, so getMsgId returns null only if null is passed in or set
     * later.
     */
    public EventRefreshFriendList() {
        msgId = "";
    }

    public EventRefreshFriendList(String msgId,boolean offLine) {
        this.msgId = msgId;
		this.offLine = offLine;
    }

    public String getMsgId() {
        return msgId;
    }
    
	public boolean getOffLine(){
		return offLine;
	}

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    
	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}
}
