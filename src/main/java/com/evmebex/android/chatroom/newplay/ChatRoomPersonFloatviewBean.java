/*
 * Holds three longs (room_nums, seat_status, mute_seat), two ints for the apply fields, a
 * certified flag and a list of SeatUsers entries. writeToParcel flattens them in field order,
 * packing the flag as one byte and writing the list through SeatUsers.writeToParcel for each
 * element. The Parcel constructor and the two CREATOR objects rebuild the same shape. The outer
 * mute_seat and each SeatUsers mute_seat are separate fields, so changing one does not touch the
 * other.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatRoomPersonFloatviewBean implements Parcelable {

    private long room_nums;
    private long seat_status;
    private long mute_seat;
    private int applySeatStatus;
    private int applySeatNum;
    private boolean is_certified;
    private List<SeatUsers> seat_users;

    public ChatRoomPersonFloatviewBean(Parcel in) {
        room_nums = in.readLong();
        seat_status = in.readLong();
        mute_seat = in.readLong();
        applySeatStatus = in.readInt();
        applySeatNum = in.readInt();
        // Any nonzero byte reads as true, matching writeToParcel, which writes 1 or 0.
        is_certified = in.readByte() != 0;
        // The list comes last in the Parcel, so every scalar above must be read before it. A null
        // list is written as -1 and comes back as null, so getSeat_users can return null.
        seat_users = in.createTypedArrayList(SeatUsers.CREATOR);
    }

    public static final Creator<ChatRoomPersonFloatviewBean> CREATOR = new Creator<ChatRoomPersonFloatviewBean>() {
        @Override
        public ChatRoomPersonFloatviewBean createFromParcel(Parcel in) {
            return new ChatRoomPersonFloatviewBean(in);
        }

        @Override
        public ChatRoomPersonFloatviewBean[] newArray(int size) {
            return new ChatRoomPersonFloatviewBean[size];
        }
    };

    public int getApplySeatNum() {
        return applySeatNum;
    }

    public int getApplySeatStatus() {
        return applySeatStatus;
    }

    public long getMute_seat() {
        return mute_seat;
    }

    public long getRoom_nums() {
        return room_nums;
    }

    public long getSeat_status() {
        return seat_status;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this bean and in the
     * next writeToParcel.
     */
    public List<SeatUsers> getSeat_users() {
        return seat_users;
    }

    public boolean isIs_certified() {
        return is_certified;
    }

    public void setApplySeatNum(int applySeatNum) {
        this.applySeatNum = applySeatNum;
    }

    public void setApplySeatStatus(int applySeatStatus) {
        this.applySeatStatus = applySeatStatus;
    }

    public void setIs_certified(boolean is_certified) {
        this.is_certified = is_certified;
    }

    public void setMute_seat(long mute_seat) {
        this.mute_seat = mute_seat;
    }

    public void setRoom_nums(long room_nums) {
        this.room_nums = room_nums;
    }

    public void setSeat_status(long seat_status) {
        this.seat_status = seat_status;
    }

    public void setSeat_users(List<SeatUsers> seat_users) {
        this.seat_users = seat_users;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(room_nums);
        dest.writeLong(seat_status);
        dest.writeLong(mute_seat);
        dest.writeInt(applySeatStatus);
        dest.writeInt(applySeatNum);
        // The flag is packed as one byte: true becomes 1 and false becomes 0, and the reader turns
        // any nonzero byte back into true.
        dest.writeByte((byte) (is_certified ? 1 : 0));
        dest.writeTypedList(seat_users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class SeatUsers implements Parcelable {

        private long user_id;
        private String nike_name;
        private String avatar;
        private long mute_seat;

        /**
         * Each entry is read as long, string, string, long, matching writeToParcel below. The
         * outer createTypedArrayList calls this once for each element.
         */
        public SeatUsers(Parcel in) {
            user_id = in.readLong();
            nike_name = in.readString();
            avatar = in.readString();
            mute_seat = in.readLong();
        }

        /**
         * The outer class uses this to rebuild seat_users, and Android finds it by name, so it
         * must stay public, static and named CREATOR.
         */
        public static final Creator<SeatUsers> CREATOR = new Creator<SeatUsers>() {
            @Override
            public SeatUsers createFromParcel(Parcel in) {
                return new SeatUsers(in);
            }

            @Override
            public SeatUsers[] newArray(int size) {
                return new SeatUsers[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public long getMute_seat() {
            return mute_seat;
        }

        public String getNike_name() {
            return nike_name;
        }

        public long getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setMute_seat(long mute_seat) {
            this.mute_seat = mute_seat;
        }

        public void setNike_name(String nike_name) {
            this.nike_name = nike_name;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(user_id);
            dest.writeString(nike_name);
            dest.writeString(avatar);
            dest.writeLong(mute_seat);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
