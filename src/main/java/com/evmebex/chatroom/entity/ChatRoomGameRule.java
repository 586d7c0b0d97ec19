/*
 * Carries a chat-room game's rule settings as a Parcelable, so they can travel in Intents or
 * Bundles. The settings are three text strings and six integer values, such as the minimum and
 * maximum counts. writeToParcel and the Parcel constructor walk the nine fields in one shared
 * order, and that order must be kept identical on both sides. The setters store values as given,
 * with no range checks, so for instance min_num is not compared with max_num.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomGameRule implements Parcelable {
    private String text;
    private int max_num;
    private int min_num;
    private int ygb;
    private int d_ygb;
    private String tip;
    private String intro;
    private int enough;
    private int desc_time;

    /**
     * The no-arg constructor leaves the strings null and the ints 0 until the setters fill them.
     */
    public ChatRoomGameRule() { }

    public int getD_ygb() {
        return d_ygb;
    }

    public int getDesc_time() {
        return desc_time;
    }

    public int getEnough() {
        return enough;
    }

    public String getIntro() {
        return intro;
    }

    public int getMax_num() {
        return max_num;
    }

    public int getMin_num() {
        return min_num;
    }

    public String getText() {
        return text;
    }

    public String getTip() {
        return tip;
    }

    public int getYgb() {
        return ygb;
    }

    public void setD_ygb(int d_ygb) {
        this.d_ygb = d_ygb;
    }

    public void setDesc_time(int desc_time) {
        this.desc_time = desc_time;
    }

    public void setEnough(int enough) {
        this.enough = enough;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public void setMin_num(int min_num) {
        this.min_num = min_num;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setYgb(int ygb) {
        this.ygb = ygb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel stores values by position only. A new field must be appended at the same
        // point here and in the Parcel constructor, or every later read shifts onto the wrong
        // value.
        dest.writeString(text);
        dest.writeInt(max_num);
        dest.writeInt(min_num);
        dest.writeInt(ygb);
        dest.writeInt(d_ygb);
        dest.writeString(tip);
        dest.writeString(intro);
        dest.writeInt(enough);
        dest.writeInt(desc_time);
    }

    /**
     * Reads back in the order text, max_num, min_num, ygb, d_ygb, tip, intro, enough, desc_time. A
     * string that was written as null is restored as null.
     */
    public ChatRoomGameRule(Parcel in) {
        text = in.readString();
        max_num = in.readInt();
        min_num = in.readInt();
        ygb = in.readInt();
        d_ygb = in.readInt();
        tip = in.readString();
        intro = in.readString();
        enough = in.readInt();
        desc_time = in.readInt();
    }

    /**
     * Found by Android through this exact static field name. createFromParcel builds the object
     * through the Parcel constructor above.
     */
    public static final Creator<ChatRoomGameRule> CREATOR = new Creator<ChatRoomGameRule>() {
        @Override
        public ChatRoomGameRule createFromParcel(Parcel in) {
            return new ChatRoomGameRule(in);
        }

        @Override
        public ChatRoomGameRule[] newArray(int size) {
            return new ChatRoomGameRule[size];
        }
    };
}
