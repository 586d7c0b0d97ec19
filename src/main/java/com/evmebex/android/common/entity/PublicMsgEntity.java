/*
 * Holds a message with an int CTT, a time string, a uuid and a list of Ext entries, each Ext
 * carrying digest, href, img, subtitle and title strings. Both the outer class and Ext are
 * Parcelable. The outer writeToParcel hands each list element to Ext's own writer, and the outer
 * Parcel constructor rebuilds the elements with Ext.CREATOR.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublicMsgEntity implements Parcelable {

    private int CTT;

    private String time;

    private String uuid;

    private List<Ext> extList;

    /**
     * Static accessor that returns the same CREATOR instance as the public field below.
     */
    public static Parcelable.Creator<PublicMsgEntity> getCREATOR() {
        return CREATOR;
    }

    public int getCTT() {
        return CTT;
    }

    public String getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public List<Ext> getExtList() {
        return extList;
    }

    public void setCTT(int value) {
        this.CTT = value;
    }

    public void setTime(String value) {
        this.time = value;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public void setExtList(List<Ext> value) {
        this.extList = value;
    }

    public PublicMsgEntity() {
    }

    /**
     * Reads time, uuid, CTT and then the list, which differs from the field declaration order.
     * writeToParcel uses the same sequence.
     */
    public PublicMsgEntity(Parcel in) {
        time = in.readString();
        uuid = in.readString();
        CTT = in.readInt();
        // A list written as null comes back null rather than empty, so callers of getExtList
        // should allow for null.
        extList = in.createTypedArrayList(Ext.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(uuid);
        dest.writeInt(CTT);
        dest.writeTypedList(extList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublicMsgEntity> CREATOR = new Creator<PublicMsgEntity>() {
        @Override
        public PublicMsgEntity createFromParcel(Parcel in) {
            return new PublicMsgEntity(in);
        }

        @Override
        public PublicMsgEntity[] newArray(int size) {
            return new PublicMsgEntity[size];
        }
    };

    /**
     * Declared static, so instances are created without an outer PublicMsgEntity, as Ext.CREATOR
     * does.
     */
    public static class Ext implements Parcelable{
        /**
         * Each annotation repeats its field name, so the JSON keys stay fixed even if a field is
         * renamed.
         */
        @SerializedName("digest")
        private String digest;
        @SerializedName("href")
        private String href;
        @SerializedName("img")
        private String img;
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("title")
        private String title;

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public String getDigest() {
            return digest;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getHref() {
            return href;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public Ext() {
        }

        /**
         * Reads five strings in the order digest, href, img, subtitle, title, matching
         * writeToParcel. Because all are strings, an ordering slip would not throw; it would place
         * values in the wrong fields.
         */
        public Ext(Parcel in) {
            digest = in.readString();
            href = in.readString();
            img = in.readString();
            subtitle = in.readString();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(digest);
            dest.writeString(href);
            dest.writeString(img);
            dest.writeString(subtitle);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each list element.
         */
        public static final Creator<Ext> CREATOR = new Creator<Ext>() {
            @Override
            public Ext createFromParcel(Parcel in) {
                return new Ext(in);
            }

            @Override
            public Ext[] newArray(int size) {
                return new Ext[size];
            }
        };
    }
}
