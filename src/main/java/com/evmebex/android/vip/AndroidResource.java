/*
 * Holds three strings and one nested object that Gson reads from the JSON keys "1x", "2x", "3x"
 * and "1x_dy", and lets the result pass between Android components as a Parcelable. The outer
 * writeToParcel hands the nested DynamicResource to the Parcel, which records its class and calls
 * that class's own writeToParcel. Reading goes back through the matching Parcel constructors and
 * the CREATOR fields. A Parcel is a flat stream without field names, so each class must read its
 * fields in exactly the order it wrote them.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AndroidResource implements Parcelable {
    @SerializedName("1x")
    private String oneX;
    @SerializedName("2x")
    private String twoX;
    @SerializedName("3x")
    private String threeX;
    /**
     * Gson fills this from the JSON object under "1x_dy". The field stays null when that key is
     * absent, and the parcel code carries the null through.
     */
    @SerializedName("1x_dy")
    private DynamicResource dy;

    public DynamicResource getDy() {
        return dy;
    }

    public String getOneX() {
        return oneX;
    }

    public String getThreeX() {
        return threeX;
    }

    public String getTwoX() {
        return twoX;
    }

    public void setDy(DynamicResource dy) {
        this.dy = dy;
    }

    public void setOneX(String oneX) {
        this.oneX = oneX;
    }

    public void setThreeX(String threeX) {
        this.threeX = threeX;
    }

    public void setTwoX(String twoX) {
        this.twoX = twoX;
    }

    /**
     * String concatenation prints null fields as the text null, so this works on a partly filled
     * object.
     */
    @Override
    public String toString() {
        return "AndroidResource{" +
                "oneX='" + oneX + '\'' +
                ", twoX='" + twoX + '\'' +
                ", threeX='" + threeX + '\'' +
                ", dy=" + dy +
                '}';
    }

    /**
     * Returning 0 declares that no file descriptors are among the written values, and none of the
     * fields can hold one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes oneX, twoX and threeX, then dy. The Parcel constructor reads in this same order;
     * changing one side without the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oneX);
        dest.writeString(twoX);
        dest.writeString(threeX);
        // writeParcelable stores the concrete class name ahead of the content, so a null dy is
        // written as a null marker and read back as null.
        dest.writeParcelable(dy, flags);
    }

    /**
     * Gson uses this no-argument constructor, so keys missing from the JSON leave their fields
     * null.
     */
    public AndroidResource() {
    }

    public AndroidResource(Parcel in) {
        this.oneX = in.readString();
        this.twoX = in.readString();
        this.threeX = in.readString();
        // The DynamicResource class loader lets the Parcel resolve the class name written by
        // writeParcelable and find that class's CREATOR.
        this.dy = in.readParcelable(DynamicResource.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when unparcelling, and newArray builds typed
     * arrays for it.
     */
    public static final Creator<AndroidResource> CREATOR = new Creator<AndroidResource>() {
        @Override
        public AndroidResource createFromParcel(Parcel source) {
            return new AndroidResource(source);
        }

        @Override
        public AndroidResource[] newArray(int size) {
            return new AndroidResource[size];
        }
    };

    /**
     * Parcels itself as five strings in declaration order. The class marker comes from the outer
     * writeParcelable call, not from this class.
     */
    public static class DynamicResource implements Parcelable {
        @SerializedName("l_t")
        private String lt;
        @SerializedName("l_d")
        private String ld;
        @SerializedName("r_t")
        private String rt;
        @SerializedName("r_d")
        private String rd;
        @SerializedName("m")
        private String m;

        public String getLd() {
            return ld;
        }

        public String getLt() {
            return lt;
        }

        public String getM() {
            return m;
        }

        public String getRd() {
            return rd;
        }

        public String getRt() {
            return rt;
        }

        public void setLd(String ld) {
            this.ld = ld;
        }

        public void setLt(String lt) {
            this.lt = lt;
        }

        public void setM(String m) {
            this.m = m;
        }

        public void setRd(String rd) {
            this.rd = rd;
        }

        public void setRt(String rt) {
            this.rt = rt;
        }

        @Override
        public String toString() {
            return "DynamicResource{" +
                    "lt='" + lt + '\'' +
                    ", ld='" + ld + '\'' +
                    ", rt='" + rt + '\'' +
                    ", rd='" + rd + '\'' +
                    ", m='" + m + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order lt, ld, rt, rd, m must match the Parcel constructor below. A null string is
         * written as null and reads back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lt);
            dest.writeString(this.ld);
            dest.writeString(this.rt);
            dest.writeString(this.rd);
            dest.writeString(this.m);
        }

        /**
         * This is the class's only constructor, and it reads the five strings in the order
         * writeToParcel wrote them.
         */
        public DynamicResource(Parcel in) {
            this.lt = in.readString();
            this.ld = in.readString();
            this.rt = in.readString();
            this.rd = in.readString();
            this.m = in.readString();
        }

        public static final Creator<DynamicResource> CREATOR = new Creator<DynamicResource>() {
            @Override
            public DynamicResource createFromParcel(Parcel source) {
                return new DynamicResource(source);
            }

            @Override
            public DynamicResource[] newArray(int size) {
                return new DynamicResource[size];
            }
        };
    }
}
