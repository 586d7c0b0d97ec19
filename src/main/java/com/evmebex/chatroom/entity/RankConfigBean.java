/*
 * Describes one rank entry for the room's rank banner as parsed data, with field names that match
 * the JSON keys directly (bg_big, v2_bg and so on). It is passed through a Parcel: writeToParcel
 * writes the int type, six strings and the avatar list in a fixed order. The Parcel constructor
 * reads that order back.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One rank shown in the room's rolling rank banner and rank level: its type (1 radio fans rank,
 * 2 … opened through scheme), its text (con), the top avatars and the banner pictures (bg /
 * bg_big and the v2 ones).
 */
public class RankConfigBean implements Parcelable {
    private int type;
    private String scheme;
    private String con;
    private String bg;
    private String bg_big;
    private String v2_bg;
    private String v2_bg_big;
    private List<String> avatars;

    public RankConfigBean() {
    }

    public int getType() {
        return type;
    }

    public String getScheme() {
        return scheme;
    }

    public String getCon() {
        return con;
    }

    public String getBg() {
        return bg;
    }

    public String getBg_big() {
        return bg_big;
    }

    public String getV2_bg() {
        return v2_bg;
    }

    public String getV2_bg_big() {
        return v2_bg_big;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.scheme);
        dest.writeString(this.con);
        dest.writeString(this.bg);
        dest.writeString(this.bg_big);
        dest.writeString(this.v2_bg);
        dest.writeString(this.v2_bg_big);
        // writeStringList writes a null list as a -1 count, and createStringArrayList turns that
        // back into null, so a missing avatar list stays null instead of becoming empty.
        dest.writeStringList(this.avatars);
    }

    /**
     * The seven reads before the list must follow writeToParcel's order exactly. Swapping two
     * strings such as bg and bg_big would silently exchange the pictures.
     */
    protected RankConfigBean(Parcel in) {
        this.type = in.readInt();
        this.scheme = in.readString();
        this.con = in.readString();
        this.bg = in.readString();
        this.bg_big = in.readString();
        this.v2_bg = in.readString();
        this.v2_bg_big = in.readString();
        this.avatars = in.createStringArrayList();
    }

    public static final Creator<RankConfigBean> CREATOR = new Creator<RankConfigBean>() {
        @Override
        public RankConfigBean createFromParcel(Parcel source) {
            return new RankConfigBean(source);
        }

        @Override
        public RankConfigBean[] newArray(int size) {
            return new RankConfigBean[size];
        }
    };
}
