/*
 * Bundles one message item: optional comment, information, user and feed objects, plus a
 * description, a show time and an ST string, and passes it through Parcels. writeToParcel and the
 * Parcel constructor form a pair that must stay in step. Each nested object is written with
 * writeParcelable and read back with its own class's loader, and the plain fields follow.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * 各种消息封装的Item
 */
public class MeMyMessageCTTBean implements Parcelable {
    /**
     * Any of the four nested objects may be null. writeParcelable records a null marker and
     * readParcelable then returns null, so an item that fills only some of them keeps the others
     * empty after the round trip.
     */
    private MyMsgCommentInfoBean comment_info;
    private MyMsgInformationIfonBean information_info;
    private UserInfoBean user_info;
    private MyMsgFeedInfoBean feed_info;
    private String desc;
    /**
     * Written and read as a long, so it must not be narrowed to int in either method.
     */
    private long show_time;
    private String ST;

    public MeMyMessageCTTBean() {
    }

    public MeMyMessageCTTBean(Parcel in) {
        // Each class loader comes from the bean class itself, because readParcelable needs one
        // that can find the concrete class named in the parcel.
        this.comment_info = in.readParcelable(MyMsgCommentInfoBean.class.getClassLoader());
        this.information_info = in.readParcelable(MyMsgInformationIfonBean.class.getClassLoader());
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.feed_info = in.readParcelable(MyMsgFeedInfoBean.class.getClassLoader());
        this.desc = in.readString();
        this.show_time = in.readLong();
        this.ST = in.readString();
    }

    public static final Creator<MeMyMessageCTTBean> CREATOR = new Creator<MeMyMessageCTTBean>() {
        public MeMyMessageCTTBean createFromParcel(Parcel in) {
            return new MeMyMessageCTTBean(in);
        }

        public MeMyMessageCTTBean[] newArray(int size) {
            return new MeMyMessageCTTBean[size];
        }
    };

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: the four nested objects first,
        // then desc, then show_time as a long, then ST.
        dest.writeParcelable(this.comment_info, flags);
        dest.writeParcelable(this.information_info, flags);
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.feed_info, flags);
        dest.writeString(this.desc);
        dest.writeLong(this.show_time);
        dest.writeString(this.ST);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public MyMsgCommentInfoBean getComment_info() {
        return comment_info;
    }

    public String getDesc() {
        return desc;
    }

    public MyMsgFeedInfoBean getFeed_info() {
        return feed_info;
    }

    public MyMsgInformationIfonBean getInformation_info() {
        return information_info;
    }

    public String getST() {
        return ST;
    }

    public long getShow_time() {
        return show_time;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setComment_info(MyMsgCommentInfoBean comment_info) {
        this.comment_info = comment_info;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFeed_info(MyMsgFeedInfoBean feed_info) {
        this.feed_info = feed_info;
    }

    public void setInformation_info(MyMsgInformationIfonBean information_info) {
        this.information_info = information_info;
    }

    public void setST(String ST) {
        this.ST = ST;
    }

    public void setShow_time(long show_time) {
        this.show_time = show_time;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

}
