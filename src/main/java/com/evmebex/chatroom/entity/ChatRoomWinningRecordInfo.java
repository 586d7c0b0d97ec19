/*
 * Wraps a paged list of winning records in an HTTP result type and makes the whole response
 * Parcelable. The outer class writes the RichHttpResult state first, then the page number, then
 * the typed list of ChatRoomWinningRecordInner. Each of those writes its own five fields with a
 * matching Parcel constructor.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

/**
 * Because it extends RichHttpResult, the parent's parcelled state comes first. writeToParcel and
 * the private constructor both call super before touching page and record.
 */
public class ChatRoomWinningRecordInfo extends RichHttpResult implements Parcelable {
    private int page;
    /**
     * Has no setter and is filled only by JSON binding or by unparcelling. It can be null when the
     * list was absent.
     */
    private List<ChatRoomWinningRecordInner> record;

    public int getPage() {
        return page;
    }

    public List<ChatRoomWinningRecordInner> getRecord() {
        return record;
    }

    /**
     * One winning record. gid and gou_liang are longs and the other three fields are strings. Only
     * price_desc can be changed after construction.
     */
    public static class ChatRoomWinningRecordInner implements Parcelable {

        private long gid;
        private String name;
        private long gou_liang;
        private String create_time;
        private String price_desc;

        public ChatRoomWinningRecordInner() {
        }

        public long getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public long getGou_liang() {
            return gou_liang;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public void setPrice_desc(String price_desc) {
            this.price_desc = price_desc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is gid, name, gou_liang, create_time, price_desc, and
            // ChatRoomWinningRecordInner(Parcel) reads it back in that same order.
            dest.writeLong(this.gid);
            dest.writeString(this.name);
            dest.writeLong(this.gou_liang);
            dest.writeString(this.create_time);
            dest.writeString(this.price_desc);
        }

        public ChatRoomWinningRecordInner(Parcel in) {
            this.gid = in.readLong();
            this.name = in.readString();
            this.gou_liang = in.readLong();
            this.create_time = in.readString();
            this.price_desc = in.readString();
        }

        public static final Creator<ChatRoomWinningRecordInner> CREATOR = new Creator<ChatRoomWinningRecordInner>() {
            @Override
            public ChatRoomWinningRecordInner createFromParcel(Parcel source) {
                return new ChatRoomWinningRecordInner(source);
            }

            @Override
            public ChatRoomWinningRecordInner[] newArray(int size) {
                return new ChatRoomWinningRecordInner[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent is written first so that super(in) in the constructor consumes exactly its
        // own part before page is read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.page);
        // writeTypedList records a null list as a count of -1. createTypedArrayList turns that
        // count back into null, so a null list stays null after unparcelling.
        dest.writeTypedList(this.record);
    }

    /**
     * Private, so instances come from a Parcel only through CREATOR below.
     */
    private ChatRoomWinningRecordInfo(Parcel in) {
        super(in);
        this.page = in.readInt();
        this.record = in.createTypedArrayList(ChatRoomWinningRecordInner.CREATOR);
    }

    public static final Parcelable.Creator<ChatRoomWinningRecordInfo> CREATOR = new Parcelable.Creator<ChatRoomWinningRecordInfo>() {
        @Override
        public ChatRoomWinningRecordInfo createFromParcel(Parcel source) {
            return new ChatRoomWinningRecordInfo(source);
        }

        @Override
        public ChatRoomWinningRecordInfo[] newArray(int size) {
            return new ChatRoomWinningRecordInfo[size];
        }
    };
}
