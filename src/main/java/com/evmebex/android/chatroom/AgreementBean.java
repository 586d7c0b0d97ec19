/*
 * Holds whether the user agreed and the agreement text, and carries both across an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class AgreementBean implements Parcelable {

    /**
     * is_agree : true
     * agreement : string
     */

    private boolean is_agree;
    private String agreement;

    public AgreementBean(Parcel in) {
        // The flag travels as a single byte, and any nonzero byte reads back as true, which
        // matches the 1 or 0 that writeToParcel writes.
        is_agree = in.readByte() != 0;
        agreement = in.readString();
    }

    public static final Creator<AgreementBean> CREATOR = new Creator<AgreementBean>() {
        @Override
        public AgreementBean createFromParcel(Parcel in) {
            return new AgreementBean(in);
        }

        @Override
        public AgreementBean[] newArray(int size) {
            return new AgreementBean[size];
        }
    };

    public String getAgreement() {
        return agreement;
    }

    public boolean isIs_agree() {
        return is_agree;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setIs_agree(boolean is_agree) {
        this.is_agree = is_agree;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes first and the string second, the same order the constructor reads them
        // back in.
        dest.writeByte((byte) (is_agree ? 1 : 0));
        dest.writeString(agreement);
    }
}
