/*
 * Holds a seat-exchange request: the room id, the side that asked (SelfDTO) and the side that was
 * asked (OtherDTO). SelfDTO extends OtherDTO, so both sides share user id, seat id, nickname and
 * group id, and the asking side adds a cancel deadline. The room id is parcelled first, then each
 * side as a nested Parcelable. A side's own parcel holds the four OtherDTO fields, and SelfDTO
 * adds the deadline after them.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A seat-exchange request in a bomb-cat room: the room and the two sides, the requesting user
 * (self, whose request can be cancelled until cancelDeadline, in server milliseconds) and the user
 * asked (other), each with the seat and team group they sit in.
 */
public class SeatExchangeEntity implements Parcelable {
    /**
     * A long room id, parcelled first and read back first.
     */
    private long roomID;
    private SelfDTO self;
    private OtherDTO other;

    public SeatExchangeEntity() {
    }

    public long getRoomID() {
        return roomID;
    }

    public SelfDTO getSelf() {
        return self;
    }

    public OtherDTO getOther() {
        return other;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public void setSelf(SelfDTO self) {
        this.self = self;
    }

    public void setOther(OtherDTO other) {
        this.other = other;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomID);
        // writeParcelable records each side's class name with its data, and writes a marker
        // instead when the side is null; readParcelable then gives null back for that side.
        dest.writeParcelable(this.self, flags);
        dest.writeParcelable(this.other, flags);
    }

    protected SeatExchangeEntity(Parcel in) {
        this.roomID = in.readLong();
        // Each side is read with a class loader that can find its CREATOR; the order self then
        // other must match the writes above.
        this.self = in.readParcelable(SelfDTO.class.getClassLoader());
        this.other = in.readParcelable(OtherDTO.class.getClassLoader());
    }

    public static final Creator<SeatExchangeEntity> CREATOR = new Creator<SeatExchangeEntity>() {
        @Override
        public SeatExchangeEntity createFromParcel(Parcel source) {
            return new SeatExchangeEntity(source);
        }

        @Override
        public SeatExchangeEntity[] newArray(int size) {
            return new SeatExchangeEntity[size];
        }
    };

    /**
     * The side that asked for the exchange.
     */
    public static class SelfDTO extends OtherDTO {
        /**
         * The time until which the request can be cancelled, in server milliseconds.
         */
        private long cancelDeadline;

        public SelfDTO() {
        }

        public long getCancelDeadline() {
            return cancelDeadline;
        }

        public void setCancelDeadline(long cancelDeadline) {
            this.cancelDeadline = cancelDeadline;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The shared fields are written first, then the deadline last, matching the
            // constructor, which calls super(in) before reading the long.
            super.writeToParcel(dest, flags);
            dest.writeLong(this.cancelDeadline);
        }

        protected SelfDTO(Parcel in) {
            super(in);
            // Read after the four inherited fields, because that is where writeToParcel put it.
            this.cancelDeadline = in.readLong();
        }

        /**
         * This CREATOR hides the one in OtherDTO. Because writeParcelable records the class name
         * SelfDTO, readParcelable uses this CREATOR and keeps the deadline.
         */
        public static final Creator<SelfDTO> CREATOR = new Creator<SelfDTO>() {
            @Override
            public SelfDTO createFromParcel(Parcel source) {
                return new SelfDTO(source);
            }

            @Override
            public SelfDTO[] newArray(int size) {
                return new SelfDTO[size];
            }
        };
    }

    /**
     * The side asked to exchange: user, seat and team group.
     */
    public static class OtherDTO implements Parcelable {
        private long userID;
        private String seatID;
        private String nickname;
        /**
         * An int group id, 0 when nothing sets it; the seat id is kept as a string.
         */
        private int groupID;

        public OtherDTO() {
        }

        public long getUserID() {
            return userID;
        }

        public String getSeatID() {
            return seatID;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGroupID() {
            return groupID;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order is user id, seat id, nickname and then group id. SelfDTO appends its
            // deadline after these, so any field added here must also be read in the Parcel
            // constructor below, before the subclass reads its own field.
            dest.writeLong(this.userID);
            dest.writeString(this.seatID);
            dest.writeString(this.nickname);
            dest.writeInt(this.groupID);
        }

        /**
         * The reads mirror writeToParcel one for one; a mismatch would also break SelfDTO, which
         * reads its deadline right after these fields.
         */
        protected OtherDTO(Parcel in) {
            this.userID = in.readLong();
            this.seatID = in.readString();
            this.nickname = in.readString();
            this.groupID = in.readInt();
        }

        public static final Creator<OtherDTO> CREATOR = new Creator<OtherDTO>() {
            @Override
            public OtherDTO createFromParcel(Parcel source) {
                return new OtherDTO(source);
            }

            @Override
            public OtherDTO[] newArray(int size) {
                return new OtherDTO[size];
            }
        };
    }
}
