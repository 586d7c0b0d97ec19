/*
 * Carries one news item's detail fields plus its image and comment lists as a Parcelable, so it
 * can be written into a Parcel and rebuilt on the other side. A Parcel is read back by position,
 * so writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * how the framework reaches that constructor.
 */
package com.evmebex.webview.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class V2NewsDetailEntity implements Parcelable {
	private String id;
	private String pv;
	private String comments_total;
	private String body;
	private String shareurl;
	private String comments_total_count;
	private ArrayList<String> images;
	private ArrayList<V2NewsCommentMarqueeEntity> comment_list;
	
	

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public V2NewsDetailEntity() {
	}


	public String getBody() {
		return body;
	}


	public ArrayList<V2NewsCommentMarqueeEntity> getComment_list() {
		return comment_list;
	}


	public String getComments_total() {
		return comments_total;
	}


	public String getComments_total_count() {
		return comments_total_count;
	}


	public String getId() {
		return id;
	}


	public ArrayList<String> getImages() {
		return images;
	}


	public String getPv() {
		return pv;
	}


	public String getShareurl() {
		return shareurl;
	}


	public void setBody(String body) {
		this.body = body;
	}


	public void setComment_list(ArrayList<V2NewsCommentMarqueeEntity> comment_list) {
		this.comment_list = comment_list;
	}


	public void setComments_total(String comments_total) {
		this.comments_total = comments_total;
	}


	public void setComments_total_count(String comments_total_count) {
		this.comments_total_count = comments_total_count;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setImages(ArrayList<String> images) {
		this.images = images;
	}


	public void setPv(String pv) {
		this.pv = pv;
	}


	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}


	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The six strings go first, then the two lists. Any change here must be mirrored line for
		// line in the Parcel constructor, or every later field is read from the wrong position.
		dest.writeString(this.id);
		dest.writeString(this.pv);
		dest.writeString(this.comments_total);
		dest.writeString(this.body);
		dest.writeString(this.shareurl);
		dest.writeString(this.comments_total_count);
		// A null list is written as a -1 length marker, which createStringArrayList and
		// createTypedArrayList turn back into null rather than an empty list.
		dest.writeStringList(this.images);
		// Each comment element is written through its own writeToParcel, so it must be read back
		// with V2NewsCommentMarqueeEntity.CREATOR.
		dest.writeTypedList(this.comment_list);
		
	}

	public V2NewsDetailEntity(Parcel in) {
		this.id = in.readString();
		this.pv = in.readString();
		this.comments_total = in.readString();
		this.body = in.readString();
		this.shareurl = in.readString();
		this.comments_total_count = in.readString();
		this.images = in.createStringArrayList();
		this.comment_list = in.createTypedArrayList(V2NewsCommentMarqueeEntity.CREATOR);
		
	}

	public static final Creator<V2NewsDetailEntity> CREATOR = new Creator<V2NewsDetailEntity>() {
		@Override
		public V2NewsDetailEntity createFromParcel(Parcel source) {
			return new V2NewsDetailEntity(source);
		}

		@Override
		public V2NewsDetailEntity[] newArray(int size) {
			return new V2NewsDetailEntity[size];
		}
	};
}
