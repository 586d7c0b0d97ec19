/*
 * Holds a member count, a preformatted count string and a list of entries, each an avatar and an
 * id, and parcels the whole structure, nested list included. The outer writeToParcel hands the
 * list to writeTypedList, which calls MemberTop3.writeToParcel for each element. The Parcel
 * constructor rebuilds the list through createTypedArrayList with MemberTop3.CREATOR, so the two
 * classes' parcel formats are coupled.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomMember implements Parcelable {

    private long count;
    /**
     * No size limit is applied here, and every element in the list is parcelled.
     */
    private List<MemberTop3> top3;
    private String countFormat;

    public RoomMember() {

    }


    public long getCount() {
        return count;
    }

    public List<MemberTop3> getTop3() {
        return top3;
    }

    public String getCountFormat() {
        return countFormat;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setTop3(List<MemberTop3> top3) {
        this.top3 = top3;
    }

    public void setCountFormat(String countFormat) {
        this.countFormat = countFormat;
    }

    /**
     * Nested Parcelable for one list entry; its CREATOR is what the outer class passes to
     * createTypedArrayList.
     */
    public static class MemberTop3 implements Parcelable {

        private String avatar;
        private long id;

        public String getAvatar() {
            return avatar;
        }

        public long getId() {
            return id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(long id) {
            this.id = id;
        }

        public MemberTop3() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // id is written first even though avatar is declared first; the Parcel constructor
            // reads id and then avatar to match.
            dest.writeLong(this.id);
            dest.writeString(this.avatar);
        }

        public MemberTop3(Parcel in) {
            this.id = in.readLong();
            this.avatar = in.readString();
        }

        public static final Parcelable.Creator<MemberTop3> CREATOR = new Parcelable.Creator<MemberTop3>() {
            @Override
            public MemberTop3 createFromParcel(Parcel source) {
                return new MemberTop3(source);
            }

            @Override
            public MemberTop3[] newArray(int size) {
                return new MemberTop3[size];
            }
        };

        /**
         * Text form that appears when the outer toString prints the list, for example
         * MemberTop3{id=7, avatar='a.png'}.
         */
        @Override
        public String toString() {
            return "MemberTop3{" +
                    "id=" + id +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.count);
        // writeTypedList writes the size and then each element. A null list is written as -1,
        // which createTypedArrayList turns back into null.
        dest.writeTypedList(this.top3);
        dest.writeString(this.countFormat);
    }

    public RoomMember(Parcel in) {
        this.count = in.readLong();
        this.top3 = in.createTypedArrayList(MemberTop3.CREATOR);
        this.countFormat = in.readString();
    }

    public static final Parcelable.Creator<RoomMember> CREATOR = new Parcelable.Creator<RoomMember>() {
        @Override
        public RoomMember createFromParcel(Parcel source) {
            return new RoomMember(source);
        }

        @Override
        public RoomMember[] newArray(int size) {
            return new RoomMember[size];
        }
    };

    /**
     * Prints count and top3; countFormat is not included.
     */
    @Override
    public String toString() {
        return "RoomMember{" +
                "count=" + count +
                ", top3=" + top3 +
                '}';
    }
}
