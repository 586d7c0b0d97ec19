/*
 * Extends RichHttpResult with a relation outcome made of a success flag, a guard value, a list of
 * MahJongCp entries and two users, exposed through setters and getters. It can be passed as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same five fields in the same
 * order.
 */
package com.evmebex.android.mahjong;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

@SuppressWarnings("ALL")
public class MahjongRelation extends RichHttpResult implements Parcelable {


    private boolean is_success;
    private long guard_val;
    private List<MahJongCp> relation;
    private MahJongUser user_a;
    private MahJongUser user_b;

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public void setGuard_val(long guard_val) {
        this.guard_val = guard_val;
    }

    public void setRelation(List<MahJongCp> relation) {
        this.relation = relation;
    }

    public void setUser_a(MahJongUser user_a) {
        this.user_a = user_a;
    }

    public void setUser_b(MahJongUser user_b) {
        this.user_b = user_b;
    }

    public boolean isIs_success() {
        return is_success;
    }

    public long getGuard_val() {
        return guard_val;
    }

    public List<MahJongCp> getRelation() {
        return relation;
    }

    public MahJongUser getUser_a() {
        return user_a;
    }

    public MahJongUser getUser_b() {
        return user_b;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is relation, user_a, user_b, success byte, guard value, not declaration order;
        // MahjongRelation(Parcel) reads in this same order.
        dest.writeTypedList(this.relation);
        dest.writeParcelable(this.user_a, flags);
        dest.writeParcelable(this.user_b, flags);
        // Stored as byte 1 or 0 and read back as "!= 0".
        dest.writeByte(this.is_success ? (byte) 1 : (byte) 0);
        dest.writeLong(this.guard_val);
    }

    public MahjongRelation(Parcel in) {
        // Rebuilds each element through MahJongCp.CREATOR; a list written as null comes back as
        // null.
        this.relation = in.createTypedArrayList(MahJongCp.CREATOR);
        this.user_a = in.readParcelable(MahJongUser.class.getClassLoader());
        this.user_b = in.readParcelable(MahJongUser.class.getClassLoader());
        this.is_success = in.readByte() != 0;
        this.guard_val = in.readLong();
    }

    /**
     * The only constructor declared here takes a Parcel, so Android builds instances of this class
     * from a parcel through this CREATOR.
     */
    public static final Parcelable.Creator<MahjongRelation> CREATOR = new Parcelable.Creator<MahjongRelation>() {
        @Override
        public MahjongRelation createFromParcel(Parcel source) {
            return new MahjongRelation(source);
        }

        @Override
        public MahjongRelation[] newArray(int size) {
            return new MahjongRelation[size];
        }
    };
}
