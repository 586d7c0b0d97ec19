/*
 * Carries one entry of the joined list and parcels it. The entry holds a message type, an item's
 * title, id, content, picture and share data, plus an image type, a view time, a comment id and a
 * yard id. writeToParcel and the Parcel constructor walk the ten fields in the same order, and the
 * share object is the only nested Parcelable.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.share.ShareInfoBean;

/**
 * 我参与的列表
 */

public class MyJoinBean implements Parcelable {
    private String message_type;
    private String message_item_title;
    private String message_item_id;
    private String message_item_content;
    private ShareInfoBean message_item_share;
    private String message_item_pic;
    private String image_type;
    /**
     * Backs both the view_time and show_time accessors. There is no separate show_time field, so
     * setting either one changes what both getters return.
     */
    private String view_time;
    private String comment_id;
    private String yard_id;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a string except the share object, and this order must match the Parcel
        // constructor exactly.
        dest.writeString(this.message_type);
        dest.writeString(this.message_item_title);
        dest.writeString(this.message_item_id);
        dest.writeString(this.message_item_content);
        // Written fifth, between content and picture, and the constructor reads it at the same
        // position. A null share object comes back as null.
        dest.writeParcelable(this.message_item_share, flags);
        dest.writeString(this.message_item_pic);
        dest.writeString(this.image_type);
        dest.writeString(this.view_time);
        dest.writeString(this.comment_id);
        dest.writeString(this.yard_id);
    }

    public MyJoinBean() {
    }

    public MyJoinBean(Parcel in) {
        this.message_type = in.readString();
        this.message_item_title = in.readString();
        this.message_item_id = in.readString();
        this.message_item_content = in.readString();
        // Uses ShareInfoBean's loader so the nested class can be found when unparcelling.
        this.message_item_share = in.readParcelable(ShareInfoBean.class.getClassLoader());
        this.message_item_pic = in.readString();
        this.image_type = in.readString();
        this.view_time = in.readString();
        this.comment_id = in.readString();
        this.yard_id = in.readString();
    }

    public static final Parcelable.Creator<MyJoinBean> CREATOR = new Parcelable.Creator<MyJoinBean>() {
        @Override
        public MyJoinBean createFromParcel(Parcel source) {
            return new MyJoinBean(source);
        }

        @Override
        public MyJoinBean[] newArray(int size) {
            return new MyJoinBean[size];
        }
    };

    public String getComment_id() {
        return comment_id;
    }

    public String getImage_type() {
        return image_type;
    }

    public String getMessage_item_content() {
        return message_item_content;
    }

    public String getMessage_item_id() {
        return message_item_id;
    }

    public String getMessage_item_pic() {
        return message_item_pic;
    }

    public ShareInfoBean getMessage_item_share() {
        return message_item_share;
    }

    public String getMessage_item_title() {
        return message_item_title;
    }

    public String getMessage_type() {
        return message_type;
    }


    /**
     * Alias for getView_time; it returns the same field.
     */
    public String getShow_time() {
        return view_time;
    }

    public String getView_time() {
        return view_time;
    }

    public String getYard_id() {
        return yard_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public void setMessage_item_content(String message_item_content) {
        this.message_item_content = message_item_content;
    }

    public void setMessage_item_id(String message_item_id) {
        this.message_item_id = message_item_id;
    }

    public void setMessage_item_pic(String message_item_pic) {
        this.message_item_pic = message_item_pic;
    }

    public void setMessage_item_share(ShareInfoBean message_item_share) {
        this.message_item_share = message_item_share;
    }

    public void setMessage_item_title(String message_item_title) {
        this.message_item_title = message_item_title;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    /**
     * Writes view_time, so it overwrites whatever setView_time stored.
     */
    public void setShow_time(String show_time) {
        this.view_time = show_time;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }

    public void setYard_id(String yard_id) {
        this.yard_id = yard_id;
    }
}
