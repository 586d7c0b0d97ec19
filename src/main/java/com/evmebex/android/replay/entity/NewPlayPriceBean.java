/*
 * Only Gson fills this bean. Every field, in the outer class and in all four nested classes, is
 * private, with a getter but no setter or code that assigns it. As a result, an instance made with
 * new holds only nulls and zeros. The nested classes aren't Parcelable: they travel inside the
 * outer object's single JSON string and are rebuilt from their declared types.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The price of a directed order: the prices, the order count setting, the activity that applies
 * and the activity notes shown under the price.
 */
public class NewPlayPriceBean implements Parcelable {
    private Price price;
    private Setting setting;
    private Act act;
    private List<ActivityItem> actList;

    public Price getPrice() {
        return price;
    }

    public Setting getSetting() {
        return setting;
    }

    public Act getAct() {
        return act;
    }

    public List<ActivityItem> getActList() {
        return actList;
    }

    public static class Price {
        /**
         * Both prices are kept as text, so any arithmetic on them needs a parse first.
         */
        private String payPrice;
        private String unitPrice;

        public String getPayPrice() {
            return payPrice;
        }

        public String getUnitPrice() {
            return unitPrice;
        }
    }

    /** canEditNum 0 fixes the order count at forceNum. */
    public static class Setting {
        /**
         * A missing canEditNum key reads as 0, which by the rule above fixes the order count, and
         * a missing forceNum reads as 0 as well, so the count is fixed at 0.
         */
        private int canEditNum;
        private int forceNum;

        public int getCanEditNum() {
            return canEditNum;
        }

        public int getForceNum() {
            return forceNum;
        }
    }

    public static class Act {
        private int actType;

        public int getActType() {
            return actType;
        }
    }

    public static class ActivityItem {
        private String title;
        private String txt;
        /**
         * The colour stays a string; nothing in this class parses it.
         */
        private String txtColor;

        public String getTitle() {
            return title;
        }

        public String getTxt() {
            return txt;
        }

        public String getTxtColor() {
            return txtColor;
        }
    }

    public NewPlayPriceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<NewPlayPriceBean> CREATOR = new Parcelable.Creator<NewPlayPriceBean>() {
        @Override
        public NewPlayPriceBean createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), NewPlayPriceBean.class);
        }

        @Override
        public NewPlayPriceBean[] newArray(int size) {
            return new NewPlayPriceBean[size];
        }
    };
}
