/*
 * Holds a hidden flag and an int data type, both fixed once constructed since no setters exist.
 */
package com.evmebex.android.events;

public class PlayVideoHiddenEvent {
	private boolean viewHidden;
	private int dataType;

	/**
	 * Leaves dataType at 0.
	 */
	public PlayVideoHiddenEvent(boolean viewHidden) {
		super();
		this.viewHidden = viewHidden;
	}

	public int getDataType() {
		return dataType;
	}

	public boolean isViewHidden() {
		return viewHidden;
	}

	public PlayVideoHiddenEvent(boolean viewHidden, int dataType) {
		super();
		this.viewHidden = viewHidden;
		this.dataType = dataType;
	}

}
