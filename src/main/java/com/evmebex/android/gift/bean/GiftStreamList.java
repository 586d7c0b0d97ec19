/*
 * Carries a list of streamer detail records through an Android Parcel, each record holding gift,
 * user, text and timing fields plus a nested list of highlight pairs. The outer list is written
 * with writeTypedList and rebuilt through StreamerDetail.CREATOR. Each StreamerDetail writes its
 * scalar fields and then its highlight list, which is rebuilt through StreamerHighlight.CREATOR.
 * Reading is purely positional, so every Parcel constructor must read the same types in the same
 * order that its writeToParcel writes them.
 */
package com.evmebex.android.gift.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GiftStreamList implements Parcelable {

    /**
     * Can be null, either before setList is called or after a null list is unparceled, because
     * writeTypedList writes a null list as a length of -1 and createTypedArrayList turns that back
     * into null.
     */
    private List<StreamerDetail> list;

    /**
     * Rebuilds the list by calling StreamerDetail's Parcel constructor once per element, so this
     * depends on StreamerDetail reading exactly what its own writeToParcel wrote.
     */
    public GiftStreamList(Parcel in) {
        this.list = in.createTypedArrayList(StreamerDetail.CREATOR);
    }

    /**
     * The Parcelable contract requires this; the framework calls createFromParcel to rebuild an
     * instance and newArray when it needs a typed array, whose slots start out null.
     */
    public static final Creator<GiftStreamList> CREATOR = new Creator<GiftStreamList>() {
        @Override
        public GiftStreamList createFromParcel(Parcel in) {
            return new GiftStreamList(in);
        }

        @Override
        public GiftStreamList[] newArray(int size) {
            return new GiftStreamList[size];
        }
    };

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object and in
     * any later writeToParcel.
     */
    public List<StreamerDetail> getList() {
        return list;
    }

    public void setList(List<StreamerDetail> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count and then each element through its own writeToParcel; a null
        // list goes out as a count of -1.
        dest.writeTypedList(list);
    }

    public static class StreamerDetail implements Parcelable {
        /**
         * The read order here is the parcel layout: int type, long gift_id, two strings, long
         * user_id, five strings, long expire_time, two strings, then the highlight list. Swapping
         * two string reads would silently exchange those values, and swapping a long with a string
         * would shift every later read.
         */
        public StreamerDetail(Parcel in) {
            this.type = in.readInt();
            this.gift_id = in.readLong();
            this.gift_name = in.readString();
            this.st_name = in.readString();
            this.user_id = in.readLong();
            this.username = in.readString();
            this.avatar = in.readString();
            this.tIcon = in.readString();
            this.text = in.readString();
            this.jump = in.readString();
            this.expire_time = in.readLong();
            this.exp_suffix_text = in.readString();
            this.bg = in.readString();
            // Read last to match the final writeTypedList, and a highlight list written as null
            // comes back as null.
            this.highlight = in.createTypedArrayList(StreamerHighlight.CREATOR);
        }


        public int getType() {
            return type;
        }

        public long getGift_id() {
            return gift_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getSt_name() {
            return st_name;
        }

        public long getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String gettIcon() {
            return tIcon;
        }

        public String getText() {
            return text;
        }

        public String getJump() {
            return jump;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public String getExp_suffix_text() {
            return exp_suffix_text;
        }

        public String getBg() {
            return bg;
        }

        public List<StreamerHighlight> getHighlight() {
            return highlight;
        }


        public void setType(int type) {
            this.type = type;
        }

        public void setGift_id(long gift_id) {
            this.gift_id = gift_id;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setSt_name(String st_name) {
            this.st_name = st_name;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void settIcon(String tIcon) {
            this.tIcon = tIcon;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public void setExp_suffix_text(String exp_suffix_text) {
            this.exp_suffix_text = exp_suffix_text;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setHighlight(List<StreamerHighlight> highlight) {
            this.highlight = highlight;
        }


        private int type;
        private long gift_id;
        private String gift_name;
        private String st_name;
        private long user_id;
        private String username;
        private String avatar;
        private String tIcon;
        private String text;
        private String jump;
        private long expire_time;
        private String exp_suffix_text;
        private String bg;

        public static final Creator<StreamerDetail> CREATOR = new Creator<StreamerDetail>() {
            @Override
            public StreamerDetail createFromParcel(Parcel in) {
                return new StreamerDetail(in);
            }

            @Override
            public StreamerDetail[] newArray(int size) {
                return new StreamerDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the constructor's reads one for one, so a new field needs a write here
            // and a read at the same position in the constructor.
            dest.writeInt(this.type);
            dest.writeLong(gift_id);
            dest.writeString(gift_name);
            dest.writeString(st_name);
            dest.writeLong(user_id);
            dest.writeString(username);
            dest.writeString(avatar);
            dest.writeString(tIcon);
            dest.writeString(text);
            dest.writeString(jump);
            dest.writeLong(expire_time);
            dest.writeString(exp_suffix_text);
            dest.writeString(bg);
            // Written after all the scalar fields, so the nested highlight entries come at the end
            // of each record's bytes.
            dest.writeTypedList(highlight);
        }

        /**
         * Declared apart from the other fields, but it is part of the parcel layout and always
         * travels last.
         */
        private List<StreamerHighlight> highlight;
    }

    /**
     * Holds two strings, t and c, which are parceled in that order and read back in that order by
     * the Parcel constructor.
     */
    public static class StreamerHighlight implements Parcelable {
        private String t;
        private String c;

        public StreamerHighlight(Parcel in) {
            this.t = in.readString();
            this.c = in.readString();
        }

        public static final Creator<StreamerHighlight> CREATOR = new Creator<StreamerHighlight>() {
            @Override
            public StreamerHighlight createFromParcel(Parcel in) {
                return new StreamerHighlight(in);
            }

            @Override
            public StreamerHighlight[] newArray(int size) {
                return new StreamerHighlight[size];
            }
        };

        public String getC() {
            return c;
        }

        public String getT() {
            return t;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setT(String t) {
            this.t = t;
        }

        @Override
        public String toString() {
            // A null field appears as the text null inside the quotes, because string
            // concatenation turns a null reference into that word.
            return "StreamerHighlight{" +
                    "t='" + t + '\'' +
                    ", c='" + c + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.t);
            dest.writeString(this.c);
        }
    }
}
