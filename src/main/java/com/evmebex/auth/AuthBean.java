/*
 * Carries the data for an authentication popup: an int flag, the body text, a schema URL and a
 * list of prize entries. It moves between Android components through a Parcel. The Parcel
 * constructor and writeToParcel must stay mirror images: an int, then two strings, then a typed
 * list. The nested AuthPrizes class follows the same rule with four strings.
 */
package com.evmebex.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuthBean implements Parcelable {
    private int is_pop;
    private String content;
    private String schema_url;
    private List<AuthPrizes> prizes;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side alone
     * would shift values into the wrong fields. A list written as null comes back as null from
     * createTypedArrayList, so getPrizes can return null.
     */
    public AuthBean(Parcel in) {
        is_pop = in.readInt();
        content = in.readString();
        schema_url = in.readString();
        prizes = in.createTypedArrayList(AuthPrizes.CREATOR);
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances. For example,
     * Bundle.getParcelable uses it in AuthDialogFragment.
     */
    public static final Creator<AuthBean> CREATOR = new Creator<AuthBean>() {
        @Override
        public AuthBean createFromParcel(Parcel in) {
            return new AuthBean(in);
        }

        @Override
        public AuthBean[] newArray(int size) {
            return new AuthBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public int getIs_pop() {
        return is_pop;
    }

    public List<AuthPrizes> getPrizes() {
        return prizes;
    }

    public String getSchema_url() {
        return schema_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_pop(int is_pop) {
        this.is_pop = is_pop;
    }

    public void setPrizes(List<AuthPrizes> prizes) {
        this.prizes = prizes;
    }

    public void setSchema_url(String schema_url) {
        this.schema_url = schema_url;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_pop);
        dest.writeString(content);
        dest.writeString(schema_url);
        // writeTypedList calls each AuthPrizes.writeToParcel in turn, so the nested field order is
        // part of this parcel's layout too.
        dest.writeTypedList(prizes);
    }

    /**
     * One prize entry of four strings. It is parcelled as an element of AuthBean's typed list.
     */
    public static class AuthPrizes implements Parcelable {
        private String name;
        private String amount;
        private String unit;
        private String icon;

        /**
         * Must read name, amount, unit and icon in the same order that writeToParcel writes them.
         */
        public AuthPrizes(Parcel in) {
            name = in.readString();
            amount = in.readString();
            unit = in.readString();
            icon = in.readString();
        }

        public static final Creator<AuthPrizes> CREATOR = new Creator<AuthPrizes>() {
            @Override
            public AuthPrizes createFromParcel(Parcel in) {
                return new AuthPrizes(in);
            }

            @Override
            public AuthPrizes[] newArray(int size) {
                return new AuthPrizes[size];
            }
        };

        public String getAmount() {
            return amount;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any field added here needs a matching read at the same position in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(amount);
            dest.writeString(unit);
            dest.writeString(icon);
        }
    }

}
