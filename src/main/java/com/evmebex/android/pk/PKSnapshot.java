/*
 * Describes a snapshot with a countdown, an end time, a ranked list of PKRankBean entries and a
 * list of PKGiftBean gifts, mapped from JSON with Gson and moved between Android components as
 * Parcelables. Gson's SerializedName ties topList and giftList to the keys toplist and giftlist,
 * and inside PKGiftBean it ties gouLiang to price and priceInfo to price_info. Each class pairs a
 * Parcel constructor with a writeToParcel that must visit the fields in identical order. The outer
 * class hands its lists to the nested classes' CREATOR objects, so changing a nested layout
 * changes the outer parcel too.
 */
package com.evmebex.android.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.gift.GiftActionConfig;
import com.evmebex.android.gift.GiftEntity;

import java.util.ArrayList;
import java.util.List;

public class PKSnapshot implements Parcelable {

    private long countdown;
    private long endAt;
    /**
     * Bound to JSON key toplist. It is written with writeTypedList, so a null list is parceled as
     * null and comes back null.
     */
    @SerializedName("toplist")
    private List<PKRankBean> topList;
    @SerializedName("giftlist")
    private List<PKGiftBean> giftList;

    /**
     * Reads two longs, then topList and giftList, matching writeToParcel. The typed-list reads
     * call PKRankBean.CREATOR and PKGiftBean.CREATOR for each element.
     */
    public PKSnapshot(Parcel in) {
        countdown = in.readLong();
        endAt = in.readLong();
        topList = in.createTypedArrayList(PKRankBean.CREATOR);
        giftList = in.createTypedArrayList(PKGiftBean.CREATOR);
    }

    public static final Creator<PKSnapshot> CREATOR = new Creator<PKSnapshot>() {
        @Override
        public PKSnapshot createFromParcel(Parcel in) {
            return new PKSnapshot(in);
        }

        @Override
        public PKSnapshot[] newArray(int size) {
            return new PKSnapshot[size];
        }
    };

    public long getCountdown() {
        return countdown;
    }

    public long getEndAt() {
        return endAt;
    }

    public List<PKGiftBean> getGiftList() {
        return giftList;
    }

    public List<PKRankBean> getTopList() {
        return topList;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setGiftList(List<PKGiftBean> giftList) {
        this.giftList = giftList;
    }

    public void setTopList(List<PKRankBean> topList) {
        this.topList = topList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.countdown);
        dest.writeLong(this.endAt);
        dest.writeTypedList(this.topList);
        dest.writeTypedList(this.giftList);
    }


    /**
     * One ranking entry holding a user id, username, avatar, a pkz long and a pkzS string,
     * parceled as long, string, string, long, string.
     */
    public static class PKRankBean implements Parcelable {

        private long userID;
        private String username;
        private String avatar;
        private long pkz;
        private String pkzS;

        /**
         * Field order here must equal writeToParcel below. Longs and strings alternate, so a
         * mismatch shifts every later field instead of failing at the changed line.
         */
        public PKRankBean(Parcel in){
            userID = in.readLong();
            username = in.readString();
            avatar = in.readString();
            pkz = in.readLong();
            pkzS = in.readString();
        }

        public static final Creator<PKRankBean> CREATOR = new Creator<PKRankBean>() {
            @Override
            public PKRankBean createFromParcel(Parcel in) {
                return new PKRankBean(in);
            }

            @Override
            public PKRankBean[] newArray(int size) {
                return new PKRankBean[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public long getPkz() {
            return pkz;
        }

        public String getPkzS() {
            return pkzS;
        }

        public long getUserID() {
            return userID;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setPkz(long pkz) {
            this.pkz = pkz;
        }

        public void setPkzS(String pkzS) {
            this.pkzS = pkzS;
        }

        public void setUserID(long userID) {
            this.userID = userID;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userID);
            dest.writeString(this.username);
            dest.writeString(this.avatar);
            dest.writeLong(this.pkz);
            dest.writeString(this.pkzS);
        }
    }



    /**
     * One gift entry holding gid, a name, gouLiang bound to JSON key price, the strings sl_https,
     * tblHttps and preHttps, a priceType, a GiftActionConfig list, an integer actions list and a
     * GiftEntity.PriceInfo bound to price_info.
     */
    public static class PKGiftBean implements Parcelable{

        private long gid;
        private String name;
        @SerializedName("price")
        private long gouLiang;
        private String sl_https;
        private String tblHttps;
        private String preHttps;
        private int priceType;
        private List<GiftActionConfig> ext;
        private List<Integer> actions;
        @SerializedName("price_info")
        private GiftEntity.PriceInfo priceInfo;

        /**
         * Reads gid, name, gouLiang, the three strings and priceType, then actions, ext and
         * priceInfo, matching the writeToParcel order.
         */
        public PKGiftBean(Parcel in) {
            gid = in.readLong();
            name = in.readString();
            gouLiang = in.readLong();
            sl_https = in.readString();
            tblHttps = in.readString();
            preHttps = in.readString();
            priceType = in.readInt();
            // actions is always a fresh ArrayList that readList fills in place, so after
            // unparceling it is never null. Its elements go through Parcel's generic value
            // reading.
            actions = new ArrayList<>();
            in.readList(actions,Integer.class.getClassLoader());
            // Unlike actions, ext is whatever readArrayList returns, so it is null when a null
            // list was written. The GiftActionConfig class loader is passed so its elements can be
            // resolved.
            ext = in.readArrayList(GiftActionConfig.class.getClassLoader());
            // writeParcelable stores the class name first, so the PriceInfo class loader is needed
            // to instantiate it. A null value is written and read back as null.
            priceInfo = in.readParcelable(GiftEntity.PriceInfo.class.getClassLoader());
        }

        public static final Creator<PKGiftBean> CREATOR = new Creator<PKGiftBean>() {
            @Override
            public PKGiftBean createFromParcel(Parcel in) {
                return new PKGiftBean(in);
            }

            @Override
            public PKGiftBean[] newArray(int size) {
                return new PKGiftBean[size];
            }
        };

        public List<Integer> getActions() {
            return actions;
        }

        public List<GiftActionConfig> getExt() {
            return ext;
        }

        public long getGid() {
            return gid;
        }

        public long getGouLiang() {
            return gouLiang;
        }

        public String getName() {
            return name;
        }

        public String getPreHttps() {
            return preHttps;
        }

        public GiftEntity.PriceInfo getPriceInfo() {
            return priceInfo;
        }

        public int getPriceType() {
            return priceType;
        }

        public String getSl_https() {
            return sl_https;
        }

        public String getTblHttps() {
            return tblHttps;
        }

        public void setActions(List<Integer> actions) {
            this.actions = actions;
        }

        public void setExt(List<GiftActionConfig> ext) {
            this.ext = ext;
        }

        public void setGid(long gid) {
            this.gid = gid;
        }

        public void setGouLiang(long gouLiang) {
            this.gouLiang = gouLiang;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPreHttps(String preHttps) {
            this.preHttps = preHttps;
        }

        public void setPriceInfo(GiftEntity.PriceInfo priceInfo) {
            this.priceInfo = priceInfo;
        }

        public void setPriceType(int priceType) {
            this.priceType = priceType;
        }

        public void setSl_https(String sl_https) {
            this.sl_https = sl_https;
        }

        public void setTblHttps(String tblHttps) {
            this.tblHttps = tblHttps;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The last three fields use the generic writeList and writeParcelable rather than typed
         * writes, so every element of actions and ext must be a type that Parcel.writeValue
         * accepts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.gid);
            dest.writeString(this.name);
            dest.writeLong(this.gouLiang);
            dest.writeString(this.sl_https);
            dest.writeString(this.tblHttps);
            dest.writeString(this.preHttps);
            dest.writeInt(this.priceType);
            // actions must be written before ext, with priceInfo last, because the Parcel
            // constructor reads them in that order.
            dest.writeList(this.actions);
            dest.writeList(this.ext);
            dest.writeParcelable(this.priceInfo,flags);
        }


    }
}
