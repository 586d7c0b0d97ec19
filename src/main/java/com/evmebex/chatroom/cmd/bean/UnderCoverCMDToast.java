/*
 * Holds a toast command with type, duration, out_id, avatar, identity and a map from string keys
 * to CMDMsg color/text pairs, and parcels it by hand. No field carries @SerializedName, so Gson
 * matches JSON keys to the field names as written. writeToParcel emits the five scalar fields
 * first and then the map as a count followed by a key and a value for each entry. The Parcel
 * constructor reads that exact layout back, so reordering either side shifts every later read.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class UnderCoverCMDToast implements Parcelable {
    private String type;
    private int duration;
    private int out_id;
    private String avatar;
    private String identity;
    private Map<String, CMDMsg> msg;

    /**
     * Pairs a color string with a message string and parcels them as two strings, color first; the
     * parent writes each one through writeParcelable.
     */
    public static class CMDMsg implements Parcelable {
        private String color;
        private String msg;

        public String getColor() {
            return color;
        }

        public String getMsg() {
            return msg;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(color);
            parcel.writeString(msg);
        }

        public CMDMsg() {
        }

        public static final Creator<CMDMsg> CREATOR = new Creator<CMDMsg>() {
            @Override
            public CMDMsg createFromParcel(Parcel parcel) {
                return new CMDMsg(parcel);
            }

            @Override
            public CMDMsg[] newArray(int i) {
                return new CMDMsg[i];
            }
        };

        /**
         * Reads color then msg, matching the write order above; both are strings, so swapping the
         * reads would exchange the values without any error.
         */
        public CMDMsg(Parcel in) {
            color = in.readString();
            msg = in.readString();
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDuration() {
        return duration;
    }

    public String getIdentity() {
        return identity;
    }

    public Map<String, CMDMsg> getMsg() {
        return msg;
    }

    public int getOut_id() {
        return out_id;
    }

    public String getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMsg(Map<String, CMDMsg> msg) {
        this.msg = msg;
    }

    public void setOut_id(int out_id) {
        this.out_id = out_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeInt(duration);
        parcel.writeInt(out_id);
        parcel.writeString(avatar);
        parcel.writeString(identity);
        // map is written as its size followed by key/value pairs
        Map<String, CMDMsg> entries = msg == null ? new HashMap<String, CMDMsg>() : msg;
        parcel.writeInt(entries.size());
        // For a map {"a": m1, "b": m2} this writes 2, "a", m1, "b", m2; HashMap iteration order is
        // unspecified, but the reader puts entries back into a map, so their order does not
        // matter.
        for (Map.Entry<String,CMDMsg> entry : entries.entrySet()) {
            parcel.writeString(entry.getKey());
            // writeParcelable stores the value's class name with its data and accepts null, so a
            // null CMDMsg comes back as null under its key.
            parcel.writeParcelable(entry.getValue(),i);
        }
    }

    public UnderCoverCMDToast() {
    }

    public static final Creator<UnderCoverCMDToast> CREATOR = new Creator<UnderCoverCMDToast>() {
        @Override
        public UnderCoverCMDToast createFromParcel(Parcel parcel) {
            return new UnderCoverCMDToast(parcel);
        }

        @Override
        public UnderCoverCMDToast[] newArray(int i) {
            return new UnderCoverCMDToast[i];
        }
    };

    public UnderCoverCMDToast(Parcel in) {
        type = in.readString();
        duration = in.readInt();
        out_id = in.readInt();
        avatar = in.readString();
        identity = in.readString();
        int size = in.readInt();
        // The count written above sizes the new map and bounds the loop, so exactly that many
        // key/value pairs are consumed.
        msg = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // The class loader given here is used to resolve the class name that writeParcelable
            // stored.
            CMDMsg cmdMsg = in.readParcelable(CMDMsg.class.getClassLoader());
            msg.put(key,cmdMsg);
        }
    }
}
