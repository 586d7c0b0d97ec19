/*
 * Holds a fans-group response: a fans name, a host id, an open status, an optional FanUser, an
 * error toast text and a flag for showing the fans button. It extends RichHttpResult, but only the
 * fields declared here are written to and read from a Parcel. Whatever RichHttpResult holds is not
 * carried across. The nested FanUser packs its two booleans as single bytes, and the outer bean
 * does the same for showFansButton. The parcel layout is fansName, hostId, openStatus, user,
 * errToast, showFansButton, and the constructor must read in exactly that order.
 */
package com.evmebex.android.compare;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

public class FansteamInfoBean extends RichHttpResult implements Parcelable {
    private String fansName;
    private long hostId;
    private int openStatus;
    /**
     * May be null. writeParcelable and readParcelable preserve the null.
     */
    private FanUser user;

    private String errToast;
    private boolean showFansButton;

    public String getErrToast() {
        return errToast;
    }

    public boolean isShowFansButton() {
        return showFansButton;
    }

    public void setErrToast(String errToast) {
        this.errToast = errToast;
    }

    public void setShowFansButton(boolean showFansButton) {
        this.showFansButton = showFansButton;
    }

    /**
     * Parcelable sub-record whose only constructor takes a Parcel, so instances come from CREATOR
     * or from deserialization that does not need a no-arg constructor.
     */
    public static class FanUser implements Parcelable {
        /**
         * The getter isHost and setter setHost wrap this field. The field keeps the is prefix
         * while the setter drops it.
         */
        private boolean isHost;
        private boolean isAddFans;
        private String lvIcon;

        public String getLvIcon() {
            return lvIcon;
        }

        public boolean isAddFans() {
            return isAddFans;
        }

        public boolean isHost() {
            return isHost;
        }

        public void setAddFans(boolean addFans) {
            isAddFans = addFans;
        }

        public void setHost(boolean host) {
            isHost = host;
        }

        public void setLvIcon(String lvIcon) {
            this.lvIcon = lvIcon;
        }

        public FanUser(Parcel in) {
            // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
            isHost = in.readByte() != 0;
            isAddFans = in.readByte() != 0;
            lvIcon = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as bytes 1 or 0, matching the != 0 checks in the Parcel
            // constructor.
            dest.writeByte((byte) (isHost ? 1 : 0));
            dest.writeByte((byte) (isAddFans ? 1 : 0));
            dest.writeString(lvIcon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FanUser> CREATOR = new Creator<FanUser>() {
            @Override
            public FanUser createFromParcel(Parcel in) {
                return new FanUser(in);
            }

            @Override
            public FanUser[] newArray(int size) {
                return new FanUser[size];
            }
        };
    }

    public String getFansName() {
        return fansName;
    }

    public long getHostId() {
        return hostId;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public FanUser getUser() {
        return user;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setUser(FanUser user) {
        this.user = user;
    }

    /**
     * The read order must mirror writeToParcel exactly, because Parcel fields carry no names.
     */
    public FansteamInfoBean(Parcel in) {
        fansName = in.readString();
        hostId = in.readLong();
        openStatus = in.readInt();
        // The FanUser class loader lets readParcelable resolve the class name stored by
        // writeParcelable.
        user = in.readParcelable(FanUser.class.getClassLoader());
        errToast = in.readString();
        // Decodes the byte written last by writeToParcel, where 1 means true and 0 means false.
        showFansButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fansName);
        dest.writeLong(hostId);
        dest.writeInt(openStatus);
        // Writes FanUser's class name and then its own fields, the nested format that
        // readParcelable above expects.
        dest.writeParcelable(user, flags);
        dest.writeString(errToast);
        dest.writeByte((byte) (showFansButton ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FansteamInfoBean> CREATOR = new Creator<FansteamInfoBean>() {
        @Override
        public FansteamInfoBean createFromParcel(Parcel in) {
            return new FansteamInfoBean(in);
        }

        @Override
        public FansteamInfoBean[] newArray(int size) {
            return new FansteamInfoBean[size];
        }
    };
}
