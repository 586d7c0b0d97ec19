/*
 * Holds a final message and a final int color, so instances cannot change.
 */
package com.evmebex.android.events;

public class TopToastEvent {
	public TopToastEvent(String msg) {
		super();
		this.msg = msg;
		// default color 0xFFFF6767
		this.color = -39065;
	}

	public TopToastEvent(String msg, int color) {
		super();
		this.msg = msg;
		this.color = color;
	}

	private final String msg;
	private final int color;

	public int getColor() {
		return color;
	}

	public String getMsg() {
		return msg;
	}
}
