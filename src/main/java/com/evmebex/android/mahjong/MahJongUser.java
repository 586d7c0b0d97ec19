/*
 * Holds a user's id, name, avatar and decorations, read from JSON with Gson and passed between
 * components as a Parcelable. Equality and hashing cover the id, name and avatar only, so two
 * users who differ only in decorations count as equal. Parceling writes the fields in a fixed
 * order that the Parcel constructor reads back.
 */
package com.evmebex.android.mahjong;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.vip.DecorateInfo;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A user of the mahjong (guard) room: the round's MVP or one side of a relation.
 */
public class MahJongUser implements Parcelable {
    private long user_id;
    private String user_name;
    private String user_avatar;
    /**
     * Gson fills this field from the JSON key "decorates".
     */
    @SerializedName("decorates")
    private DecorateInfo decorateInfo;

    public MahJongUser() {
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public DecorateInfo getDecorateInfo() {
        return decorateInfo;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setDecorateInfo(DecorateInfo decorateInfo) {
        this.decorateInfo = decorateInfo;
    }

    /**
     * The same user with the same name and avatar (the MVP seat redraws only on a change).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MahJongUser that = (MahJongUser) o;
        // decorateInfo is left out, so a change of decorations alone does not make two instances
        // unequal; Objects.equals lets two null names or avatars match.
        return user_id == that.user_id
                && Objects.equals(user_name, that.user_name)
                && Objects.equals(user_avatar, that.user_avatar);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal users hash alike.
        return Objects.hash(user_id, user_name, user_avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_avatar);
        // Written as a nested Parcelable with its class name; a null decorateInfo comes back as
        // null.
        dest.writeParcelable(this.decorateInfo, flags);
    }

    protected MahJongUser(Parcel in) {
        this.user_id = in.readLong();
        this.user_name = in.readString();
        this.user_avatar = in.readString();
        // The DecorateInfo class loader lets the nested object be created when reading; the order
        // of the four reads must match writeToParcel.
        this.decorateInfo = in.readParcelable(DecorateInfo.class.getClassLoader());
    }

    public static final Creator<MahJongUser> CREATOR = new Creator<MahJongUser>() {
        @Override
        public MahJongUser createFromParcel(Parcel source) {
            return new MahJongUser(source);
        }

        @Override
        public MahJongUser[] newArray(int size) {
            return new MahJongUser[size];
        }
    };
}
