/*
 * Bundles a feed id, a collect flag and a list position into one mutable object.
 */
package com.evmebex.android.events;

public class EventMomentCollectList {


	private String  feedId;
	/**
	 * Kept as a String rather than a boolean.
	 */
	private  String  is_collect;
	private int position;
	/**
	 * Leaves both strings null and position 0 until setters run.
	 */
	public EventMomentCollectList() {
	}
	public EventMomentCollectList(String feedId, String is_collect, int position) {
		this.feedId = feedId;
		this.is_collect = is_collect;
		this.position = position;
	}
	public String getFeedId() {
		return feedId;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public int getPosition() {
		return position;
	}
	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
