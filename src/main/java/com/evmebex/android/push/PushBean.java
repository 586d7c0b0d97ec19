/*
 * Carries one push message (title, body text, image, button text and link, target user id, an
 * in-room display flag, a tracking object and a list of styled content pieces) and passes it
 * between Android components as a Parcel. The outer class and both nested types write their fields
 * in a fixed order in writeToParcel and read them back in the same order in their Parcel
 * constructors. Nested objects travel inside the outer write: TrackBean as a single Parcelable and
 * ContentStyle entries as a typed list. Gson annotations on TrackBean map JSON keys to its fields.
 */
package com.evmebex.android.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushBean  implements Parcelable {

    private boolean show_in_room;

    private TrackBean track;

    private List<ContentStyle> content_style;

    private String title;

    private String content;

    private String img;

    private String btn_text;

    private String btn_url;

    private long user_id;


    /**
     * Reads fields in exactly the order writeToParcel writes them: a long, five strings, a byte, a
     * Parcelable, then a typed list. Reordering either side shifts every later read onto the wrong
     * field.
     */
    public PushBean(Parcel parcel) {
        user_id = parcel.readLong();
        title = parcel.readString();
        content = parcel.readString();
        img = parcel.readString();
        btn_text = parcel.readString();
        btn_url = parcel.readString();
        // The flag is true for any non-zero byte, so the 1 written for true decodes back to true.
        show_in_room = parcel.readByte() != 0;
        // readParcelable needs the nested class's loader to locate TrackBean.CREATOR, and a null
        // track written by writeParcelable reads back as null.
        track = parcel.readParcelable(TrackBean.class.getClassLoader());
        // Each element is rebuilt through ContentStyle.CREATOR, and a null list written by
        // writeTypedList reads back as null rather than as an empty list.
        content_style = parcel.createTypedArrayList(ContentStyle.CREATOR);
    }


    /**
     * Android's Parcelable contract requires this static field, and the framework uses it to
     * rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        @Override
        public PushBean createFromParcel(Parcel in) {
            return new PushBean(in);
        }

        @Override
        public PushBean[] newArray(int size) {
            return new PushBean[size];
        }
    };

    public String getBtn_text() {
        return btn_text;
    }

    public String getBtn_url() {
        return btn_url;
    }

    public String getContent() {
        return content;
    }

    public List<ContentStyle> getContent_style() {
        return content_style;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public TrackBean getTrack() {
        return track;
    }

    public long getUser_id() {
        return user_id;
    }

    public boolean isShow_in_room() {
        return show_in_room;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public void setBtn_url(String btn_url) {
        this.btn_url = btn_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_style(List<ContentStyle> content_style) {
        this.content_style = content_style;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShow_in_room(boolean show_in_room) {
        this.show_in_room = show_in_room;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrack(TrackBean track) {
        this.track = track;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, and the same holds for both
        // nested types.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format the Parcel constructor depends on, so both methods
        // must change together.
        dest.writeLong(user_id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(img);
        dest.writeString(btn_text);
        dest.writeString(btn_url);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (show_in_room ? 1 : 0));
        // The caller's flags are passed on so the nested track is written under the same write
        // flags.
        dest.writeParcelable(track, flags);
        dest.writeTypedList(content_style);
    }

    /**
     * Holds push tracking data: id, title and type strings plus a room id. It is filled by Gson
     * from JSON and sent through Parcels inside PushBean.
     */
    public static class TrackBean implements Parcelable {

        /**
         * When Gson parses JSON, the key "pushTitle" fills push_title and likewise for pushID and
         * pushType; room_id has no annotation, so its JSON key is the field name itself.
         */
        @SerializedName("pushTitle")
        private String push_title;

        @SerializedName("pushID")
        private String push_id;

        @SerializedName("pushType")
        private String push_type;

        private long  room_id;

        /**
         * The read order is push_id, push_title, push_type, room_id, which differs from the field
         * declaration order but matches writeToParcel below, and only that match matters.
         */
        public TrackBean(Parcel parcel) {
            push_id = parcel.readString();
            push_title = parcel.readString();
            push_type = parcel.readString();
            room_id = parcel.readLong();
        }


        public static final Creator<TrackBean> CREATOR = new Creator<TrackBean>() {
            @Override
            public TrackBean createFromParcel(Parcel in) {
                return new TrackBean(in);
            }

            @Override
            public TrackBean[] newArray(int size) {
                return new TrackBean[size];
            }
        };

        public String getPush_id() {
            return push_id;
        }

        public String getPush_title() {
            return push_title;
        }

        public String getPush_type() {
            return push_type;
        }

        public long getRoom_id() {
            return room_id;
        }

        public void setPush_id(String push_id) {
            this.push_id = push_id;
        }

        public void setPush_title(String push_title) {
            this.push_title = push_title;
        }

        public void setPush_type(String push_type) {
            this.push_type = push_type;
        }

        public void setRoom_id(long room_id) {
            this.room_id = room_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(push_id);
            dest.writeString(push_title);
            dest.writeString(push_type);
            dest.writeLong(room_id);
        }
    }

    /**
     * Pairs two strings, t and c, which writeToParcel writes and the Parcel constructor reads in
     * that order.
     */
    public static class ContentStyle implements Parcelable {

        private String t;
        private String c;

        public ContentStyle(Parcel parcel) {
            t = parcel.readString();
            c = parcel.readString();
        }


        public static final Creator<ContentStyle> CREATOR = new Creator<ContentStyle>() {
            @Override
            public ContentStyle createFromParcel(Parcel in) {
                return new ContentStyle(in);
            }

            @Override
            public ContentStyle[] newArray(int size) {
                return new ContentStyle[size];
            }
        };

        public String getC() {
            return c;
        }

        public String getT() {
            return t;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setT(String t) {
            this.t = t;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(t);
            dest.writeString(c);
        }
    }
}
