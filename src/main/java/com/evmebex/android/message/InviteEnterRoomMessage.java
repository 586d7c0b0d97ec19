/*
 * Carries an invitation to enter a room between Android components as a Parcelable: a text
 * content, a schema URL, a nested HostInfo and a nested RoomInfo. writeToParcel flattens the outer
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Each nested class repeats this pattern for its own fields and is written inside
 * the outer parcel through writeParcelable. Instances can only be built from a Parcel, since no
 * other constructor exists; the setters adjust fields afterwards.
 */
package com.evmebex.android.message;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteEnterRoomMessage implements Parcelable {
    private String content;
    private String schema_url;
    private InviteEnterRoomMessage.HostInfo host_info;
    private InviteEnterRoomMessage.RoomInfo room_info;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so reordering one side without the other shifts every later value; for example, the schema
     * URL would land in content.
     */
    public InviteEnterRoomMessage(Parcel parcel) {
        this.content = parcel.readString();
        this.schema_url = parcel.readString();
        // Passing the nested class's loader lets readParcelable find HostInfo.CREATOR; a null
        // written by writeParcelable comes back as null here.
        this.host_info = parcel.readParcelable(HostInfo.class.getClassLoader());
        this.room_info = parcel.readParcelable(RoomInfo.class.getClassLoader());

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public HostInfo getHost_info() {
        return host_info;
    }

    public void setHost_info(HostInfo host_info) {
        this.host_info = host_info;
    }


    public InviteEnterRoomMessage.RoomInfo getRoom_info() {
        return room_info;
    }

    public void setRoom_info(InviteEnterRoomMessage.RoomInfo room_info) {
        this.room_info = room_info;
    }

    public String getSchema_url() {
        return schema_url;
    }

    public void setSchema_url(String schema_url) {
        this.schema_url = schema_url;
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<InviteEnterRoomMessage> CREATOR = new
            Parcelable.Creator<InviteEnterRoomMessage>() {

                @Override
                public InviteEnterRoomMessage createFromParcel(Parcel parcel) {
                    return new InviteEnterRoomMessage(parcel);
                }

                @Override
                public InviteEnterRoomMessage[] newArray(int size) {
                    return new InviteEnterRoomMessage[size];
                }
            };

    /**
     * Returns 0 because no file descriptors are written into the parcel; the nested classes do the
     * same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.schema_url);
        // writeParcelable records the nested class name ahead of its fields, which is what lets
        // the constructor's readParcelable rebuild the right type.
        dest.writeParcelable(this.host_info, flags);
        dest.writeParcelable(this.room_info, flags);
    }

    public static class HostInfo implements Parcelable {
        private String avatar;
        private long user_id;
        private long gouhao;

        /**
         * Reads user_id, avatar, then gouhao, the order writeToParcel below uses rather than the
         * field declaration order.
         */
        public HostInfo(Parcel parcel) {
            this.user_id = parcel.readLong();
            this.avatar = parcel.readString();
            this.gouhao = parcel.readLong();
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public long getGouhao() {
            return gouhao;
        }

        public void setGouhao(long gouhao) {
            this.gouhao = gouhao;
        }

        public static final Parcelable.Creator<HostInfo> CREATOR = new
                Parcelable.Creator<HostInfo>() {

                    @Override
                    public HostInfo createFromParcel(Parcel parcel) {
                        return new HostInfo(parcel);
                    }

                    @Override
                    public HostInfo[] newArray(int size) {
                        return new HostInfo[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.user_id);
            dest.writeString(this.avatar);
            dest.writeLong(this.gouhao);
        }
    }

    public static class RoomInfo implements Parcelable {
        private long room_id;
        private String title;

        /**
         * Reads room_id and then title, the same order writeToParcel writes them; swapping the two
         * would make the long and string reads misalign.
         */
        public RoomInfo(Parcel parcel) {
            this.room_id = parcel.readLong();
            this.title = parcel.readString();
        }

        public long getRoom_id() {
            return room_id;
        }

        public void setRoom_id(long room_id) {
            this.room_id = room_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static final Parcelable.Creator<RoomInfo> CREATOR = new
                Parcelable.Creator<RoomInfo>() {

                    @Override
                    public RoomInfo createFromParcel(Parcel parcel) {
                        return new RoomInfo(parcel);
                    }

                    @Override
                    public RoomInfo[] newArray(int size) {
                        return new RoomInfo[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.room_id);
            dest.writeString(this.title);
        }
    }
}
