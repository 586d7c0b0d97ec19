/*
 * Holds a message id and an offline flag with the same shape as the friend-list refresh holder.
 */
package com.evmebex.android.events.tag;

public class EventRefreshTagList {
    private String msgId;
	private boolean offLine;
    
    /**
     * Sets the id to an empty string, not null, with the flag false.
     */
    public EventRefreshTagList() {
        msgId = "";
    }

    public EventRefreshTagList(String msgId,boolean offLine) {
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
