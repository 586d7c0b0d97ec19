/*
 * Carries one command's data through Android Parcels: a sending side and a receiving side (each a
 * room id plus a gifts value), a version, a snap_invoke int and an escape_diff long. The outer
 * writeToParcel writes the two nested objects with writeParcelable and then its three scalars. The
 * Parcel constructor reads them back in that same order. Send and Recv each write and read their
 * two longs the same way.
 */
package com.evmebex.android.dld;

import android.os.Parcel;
import android.os.Parcelable;

public class BigFightCmd implements Parcelable {

    /**
     * May be null; writeParcelable writes a null marker and readParcelable returns null on the way
     * back, so a missing side survives the round trip.
     */
    private Send send;
    private Recv recv;
    private long version;
    private int snap_invoke;

    public long getEscape_diff() {
        return escape_diff;
    }

    public void setEscape_diff(long escape_diff) {
        this.escape_diff = escape_diff;
    }

    /**
     * Declared after its accessors but still part of the parcel layout, written and read last.
     */
    private long escape_diff;

    public Recv getRecv() {
        return recv;
    }

    public void setRecv(Recv recv) {
        this.recv = recv;
    }

    public Send getSend() {
        return send;
    }

    public void setSend(Send send) {
        this.send = send;
    }

    public int getSnap_invoke() {
        return snap_invoke;
    }

    public void setSnap_invoke(int snap_invoke) {
        this.snap_invoke = snap_invoke;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Send and Recv do not override toString, so the nested objects print with the default Object
     * form.
     */
    @Override
    public String toString() {
        return "BigFightCmd{" +
                "send=" + send +
                ", recv=" + recv +
                ", version=" + version +
                ", snap_invoke=" + snap_invoke +
                ", escape_diff='" + escape_diff + '\'' +
                '}';
    }


    /**
     * Two longs in fixed order, room id then gifts value; the Parcel constructor must read in the
     * order writeToParcel writes, or the two values come back swapped.
     */
    public static class Send implements Parcelable {

        private long send_room_id;
        private long send_gifts_value;

        public Send(Parcel in) {
            send_room_id = in.readLong();
            send_gifts_value = in.readLong();
        }

        /**
         * readParcelable looks up this static CREATOR to rebuild a Send from the bytes
         * writeToParcel produced.
         */
        public static final Creator<Send> CREATOR = new Creator<Send>() {
            @Override
            public Send createFromParcel(Parcel in) {
                return new Send(in);
            }

            @Override
            public Send[] newArray(int size) {
                return new Send[size];
            }
        };

        public long getSend_gifts_value() {
            return send_gifts_value;
        }

        public void setSend_gifts_value(long send_gifts_value) {
            this.send_gifts_value = send_gifts_value;
        }

        public long getSend_room_id() {
            return send_room_id;
        }

        public void setSend_room_id(long send_room_id) {
            this.send_room_id = send_room_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(send_room_id);
            dest.writeLong(send_gifts_value);
        }
    }

    /**
     * Same layout as Send: room id first, then gifts value, both as longs.
     */
    public static class Recv implements Parcelable {

        private long recv_room_id;
        private long recv_gifts_value;

        public Recv(Parcel in) {
            recv_room_id = in.readLong();
            recv_gifts_value = in.readLong();
        }

        public static final Creator<Recv> CREATOR = new Creator<Recv>() {
            @Override
            public Recv createFromParcel(Parcel in) {
                return new Recv(in);
            }

            @Override
            public Recv[] newArray(int size) {
                return new Recv[size];
            }
        };

        public long getRecv_gifts_value() {
            return recv_gifts_value;
        }

        public void setRecv_gifts_value(long recv_gifts_value) {
            this.recv_gifts_value = recv_gifts_value;
        }

        public long getRecv_room_id() {
            return recv_room_id;
        }

        public void setRecv_room_id(long recv_room_id) {
            this.recv_room_id = recv_room_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(recv_room_id);
            dest.writeLong(recv_gifts_value);
        }
    }


    /**
     * Reads must match writeToParcel exactly: send, recv, version, snap_invoke, escape_diff. A
     * Parcel stores no field names, so reordering one side misreads every later value. The nested
     * class loaders let readParcelable find Send and Recv.
     */
    public BigFightCmd(Parcel in) {
        send = in.readParcelable(Send.class.getClassLoader());
        recv = in.readParcelable(Recv.class.getClassLoader());
        version = in.readLong();
        snap_invoke = in.readInt();
        escape_diff = in.readLong();
    }

    public static final Creator<BigFightCmd> CREATOR = new Creator<BigFightCmd>() {
        @Override
        public BigFightCmd createFromParcel(Parcel in) {
            return new BigFightCmd(in);
        }

        @Override
        public BigFightCmd[] newArray(int size) {
            return new BigFightCmd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are passed through to the nested writes. To add a field, append it here and in the
     * Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(send, flags);
        dest.writeParcelable(recv, flags);
        dest.writeLong(version);
        dest.writeInt(snap_invoke);
        dest.writeLong(escape_diff);
    }
}
