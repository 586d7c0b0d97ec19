/*
 * Holds one page of winning records and lets it travel through an Android Parcel. writeToParcel
 * first lets the parent class write its own data, then writes the page number, then the record
 * list. The private constructor, called from CREATOR, reads in that same order, starting with
 * super(in). Each record writes and reads its five fields in a fixed order.
 */
package com.evmebex.chatroom.bbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class ChatRoomWinningRecordInfo extends RichHttpResult implements Parcelable {
    private int page;
    private List<ChatRoomWinningRecordInner> record;

    public int getPage() {
        return page;
    }

    public List<ChatRoomWinningRecordInner> getRecord() {
        return record;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first, because the constructor calls super(in) before reading page; writing
        // parent data later would misalign every read.
        super.writeToParcel(dest, flags);
        dest.writeInt(page);
        dest.writeTypedList(record);
    }

    private ChatRoomWinningRecordInfo(Parcel in) {
        super(in);
        page = in.readInt();
        // A null record list is written with length -1 and comes back as null, not as an empty
        // list.
        record = in.createTypedArrayList(ChatRoomWinningRecordInner.CREATOR);
    }

    public static final Creator<ChatRoomWinningRecordInfo> CREATOR = new Creator<ChatRoomWinningRecordInfo>() {
        @Override
        public ChatRoomWinningRecordInfo createFromParcel(Parcel in) {
            return new ChatRoomWinningRecordInfo(in);
        }

        @Override
        public ChatRoomWinningRecordInfo[] newArray(int size) {
            return new ChatRoomWinningRecordInfo[size];
        }
    };


    /**
     * One record: gid and gou_liang are longs, while create_time and price_desc are kept as text
     * as received.
     */
    public static class ChatRoomWinningRecordInner implements Parcelable{
        private long gid;

        private String name;

        private long gou_liang;

        private String create_time;

        private String price_desc;

        public String getCreate_time() {
            return create_time;
        }

        public long getGid() {
            return gid;
        }

        public long getGou_liang() {
            return gou_liang;
        }

        public String getName() {
            return name;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        /**
         * price_desc is the only field with a setter, so it can be replaced after the record is
         * built.
         */
        public void setPrice_desc(String price_desc) {
            this.price_desc = price_desc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(gid);
            dest.writeString(name);
            dest.writeLong(gou_liang);
            dest.writeString(create_time);
            dest.writeString(price_desc);
        }

        /**
         * Builds a record without a Parcel; every field then starts as null or zero.
         */
        public ChatRoomWinningRecordInner() {
        }

        /**
         * Reads long, string, long, string, string, the same order writeToParcel uses.
         */
        public ChatRoomWinningRecordInner(Parcel in) {
            gid = in.readLong();
            name = in.readString();
            gou_liang = in.readLong();
            create_time = in.readString();
            price_desc = in.readString();
        }

        public static final Creator<ChatRoomWinningRecordInner> CREATOR = new Creator<ChatRoomWinningRecordInner>() {
            @Override
            public ChatRoomWinningRecordInner createFromParcel(Parcel in) {
                return new ChatRoomWinningRecordInner(in);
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
}
