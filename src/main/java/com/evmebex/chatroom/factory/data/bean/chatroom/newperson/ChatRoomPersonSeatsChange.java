/*
 * Carries one batch of seat changes as an id plus a list of seats taken and a list of seats left,
 * filled from the JSON keys on_seats and u_seats and passable through a Parcel. Both lists hold
 * Seat4NewPerson items and are rebuilt with that class's CREATOR, so its parcel layout governs
 * theirs. The nested SeatEvent is a separate small parcelable record pairing an event code with a
 * user id and an id.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.newperson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新人模式，一次性批量处理麦位变更信息。
 */
public class ChatRoomPersonSeatsChange implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("on_seats")
    private List<Seat4NewPerson> onSeats;
    @SerializedName("u_seats")
    private List<Seat4NewPerson> unSeats;

    public ChatRoomPersonSeatsChange() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Seat4NewPerson> getOnSeats() {
        return onSeats;
    }

    public void setOnSeats(List<Seat4NewPerson> onSeats) {
        this.onSeats = onSeats;
    }

    public List<Seat4NewPerson> getUnSeats() {
        return unSeats;
    }

    public void setUnSeats(List<Seat4NewPerson> unSeats) {
        this.unSeats = unSeats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, onSeats, unSeats must mirror the Parcel constructor. writeTypedList marks
        // a null list, and createTypedArrayList then returns null, so a null list comes back as
        // null rather than empty.
        dest.writeLong(this.id);
        dest.writeTypedList(this.onSeats);
        dest.writeTypedList(this.unSeats);
    }

    public ChatRoomPersonSeatsChange(Parcel in) {
        this.id = in.readLong();
        this.onSeats = in.createTypedArrayList(Seat4NewPerson.CREATOR);
        this.unSeats = in.createTypedArrayList(Seat4NewPerson.CREATOR);
    }

    public static final Parcelable.Creator<ChatRoomPersonSeatsChange> CREATOR = new Parcelable.Creator<ChatRoomPersonSeatsChange>() {
        @Override
        public ChatRoomPersonSeatsChange createFromParcel(Parcel source) {
            return new ChatRoomPersonSeatsChange(source);
        }

        @Override
        public ChatRoomPersonSeatsChange[] newArray(int size) {
            return new ChatRoomPersonSeatsChange[size];
        }
    };

    public static class SeatEvent implements Parcelable {
        /**
         * These are the two event codes defined here: 1 for taking a seat and 2 for leaving one.
         * The constructor below accepts any int without checking it against them.
         */
        public static final int KEY_ON_SEAT = 1;
        public static final int KEY_UN_SEAT = 2;
        private int event;
        private String userId;
        private long id;

        /**
         * Sets only event and userId; id stays 0 until setId is called.
         */
        public SeatEvent(int event, String userId) {
            this.event = event;
            this.userId = userId;
        }

        public int getEvent() {
            return event;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes event, userId, id; the Parcel constructor reads them back in the same order,
            // so a new field must go at the same position in both.
            dest.writeInt(this.event);
            dest.writeString(this.userId);
            dest.writeLong(this.id);
        }

        public SeatEvent(Parcel in) {
            this.event = in.readInt();
            this.userId = in.readString();
            this.id = in.readLong();
        }

        public static final Parcelable.Creator<SeatEvent> CREATOR = new Parcelable.Creator<SeatEvent>() {
            @Override
            public SeatEvent createFromParcel(Parcel source) {
                return new SeatEvent(source);
            }

            @Override
            public SeatEvent[] newArray(int size) {
                return new SeatEvent[size];
            }
        };
    }
}
