/*
 * Carries a path string and an int show time, both set by the sole constructor and replaceable
 * afterwards through setters; neither value is validated.
 */
package com.evmebex.android.events;

public class EventDownLoadSplashSuccess {
	private String pathUrl;
	private int show_time;
	public EventDownLoadSplashSuccess(String pathUrl, int show_time) {
		super();
		this.pathUrl = pathUrl;
		this.show_time = show_time;
	}
	public String getPathUrl() {
		return pathUrl;
	}
	public int getShow_time() {
		return show_time;
	}
	public void setPathUrl(String pathUrl) {
		this.pathUrl = pathUrl;
	}
	public void setShow_time(int show_time) {
		this.show_time = show_time;
	}
	
	
}
