/*
 * Holds a side label and the list of SideUser records under it; each user carries micro_id,
 * user_id, nickname, avatar, ygb and the int flags is_out and is_owner. No field carries
 * @SerializedName, so Gson uses the field names as JSON keys. The outer type parcels its string
 * and then a typed list, and each SideUser writes its seven fields in a fixed order that its
 * Parcel constructor mirrors. UnderCoverResult nests a list of these objects inside its own
 * parcel.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnderCoverResultSide implements Parcelable {
    private String side;
    private List<SideUser> list;

    /**
     * One user entry on a side; is_out and is_owner are kept as ints, so whatever value arrives is
     * stored and parcelled unchanged.
     */
    public static class SideUser implements Parcelable {
        private long micro_id;
        private long user_id;
        private String nickname;
        private String avatar;
        private String ygb;
        private int is_out;
        private int is_owner;

        public String getAvatar() {
            return avatar;
        }

        public int getIs_out() {
            return is_out;
        }

        public int getIs_owner() {
            return is_owner;
        }

        public long getMicro_id() {
            return micro_id;
        }

        public String getNickname() {
            return nickname;
        }

        public long getUser_id() {
            return user_id;
        }

        public String getYgb() {
            return ygb;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIs_out(int is_out) {
            this.is_out = is_out;
        }

        public void setIs_owner(int is_owner) {
            this.is_owner = is_owner;
        }

        public void setMicro_id(long micro_id) {
            this.micro_id = micro_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public void setYgb(String ygb) {
            this.ygb = ygb;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The layout is two longs, then three strings, then two ints; SideUser(Parcel) has to
            // read the same types in the same order, because reading an int where a long was
            // written shifts every later field.
            parcel.writeLong(micro_id);
            parcel.writeLong(user_id);
            parcel.writeString(nickname);
            parcel.writeString(avatar);
            parcel.writeString(ygb);
            parcel.writeInt(is_out);
            parcel.writeInt(is_owner);
        }

        public SideUser() {
        }

        public static final Creator<SideUser> CREATOR = new Creator<SideUser>() {
            @Override
            public SideUser createFromParcel(Parcel parcel) {
                return new SideUser(parcel);
            }

            @Override
            public SideUser[] newArray(int i) {
                return new SideUser[i];
            }
        };

        /**
         * Mirrors writeToParcel field by field; a new field must be added at the same position in
         * both methods.
         */
        public SideUser(Parcel in) {
            micro_id = in.readLong();
            user_id = in.readLong();
            nickname = in.readString();
            avatar = in.readString();
            ygb = in.readString();
            is_out = in.readInt();
            is_owner = in.readInt();
        }
    }

    public List<SideUser> getList() {
        return list;
    }

    public String getSide() {
        return side;
    }

    public void setList(List<SideUser> list) {
        this.list = list;
    }

    public void setSide(String side) {
        this.side = side;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(side);
        // writeTypedList records a null list as a marker, so a null list comes back null while an
        // empty list stays empty.
        parcel.writeTypedList(list);
    }

    public UnderCoverResultSide() {
    }

    public UnderCoverResultSide(Parcel in) {
        side = in.readString();
        // Uses SideUser.CREATOR to rebuild each element, because writeTypedList stores elements
        // without their class names.
        list = in.createTypedArrayList(SideUser.CREATOR);
    }

    public static final Creator<UnderCoverResultSide> CREATOR = new Creator<UnderCoverResultSide>() {
        @Override
        public UnderCoverResultSide createFromParcel(Parcel parcel) {
            return new UnderCoverResultSide(parcel);
        }

        @Override
        public UnderCoverResultSide[] newArray(int i) {
            return new UnderCoverResultSide[i];
        }
    };
}
