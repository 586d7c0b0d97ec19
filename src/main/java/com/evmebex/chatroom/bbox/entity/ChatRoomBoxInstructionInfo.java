/*
 * Gson-mapped chest rules and prize pools for a room: a list of key/value rule entries, the
 * regular prize list and the miracle prize list. All three are Parcelable through the nested
 * BoxRule and BoxPrize types. They are written and read as typed lists in the order rules, prizes,
 * miracle prizes.
 */
package com.evmebex.chatroom.bbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class ChatRoomBoxInstructionInfo extends RichHttpResult implements  Parcelable {


    /**
     * key : [string]规则key
     * value : [string]规则value
     */

    private List<BoxRule> rule_list;

    /**
     * gift_id : [string] 礼物id
     * gift_img : [string] 礼物图片
     * gift_name : [string] 礼物名称
     * gift_price : [string] 礼物价值
     */

    private List<BoxPrize> prize_list;

    /**
     * gift_id : [string]礼物id
     * gift_img : [string]礼物图片
     * gift_name : [string]礼物名称
     * gift_price : [string]礼物价值
     */

    @SerializedName("mircale_list")
    private List<BoxPrize> miracle_list;


    /**
     * Filled by Gson from the JSON key mircale_list, spelled exactly that way; renaming that
     * annotation value would leave this list null.
     */
    public List<BoxPrize> getMiracle_list() {
        return miracle_list;
    }

    /**
     * rule_list and prize_list carry no SerializedName, so Gson uses the field names themselves as
     * JSON keys.
     */
    public List<BoxPrize> getPrize_list() {
        return prize_list;
    }

    public List<BoxRule> getRule_list() {
        return rule_list;
    }

    /**
     * Key/value rule entry. Its only constructor reads from a Parcel, in the same key-then-value
     * order that writeToParcel uses.
     */
    public static class BoxRule implements Parcelable{
        private String key;
        private String value;

        public BoxRule(Parcel parcel) {
            this.key = parcel.readString();
            this.value = parcel.readString();
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.key);
            parcel.writeString(this.value);
        }

        public static final Parcelable.Creator<BoxRule> CREATOR = new Parcelable.Creator<BoxRule>() {
            @Override
            public BoxRule createFromParcel(Parcel parcel) {
                return new BoxRule(parcel);
            }

            @Override
            public BoxRule[] newArray(int i) {
                return new BoxRule[i];
            }
        };
    }

    public static class BoxPrize implements Parcelable{
        private String gift_id;
        private String gift_img;
        private String gift_name;
        private String gift_price;

        /**
         * Reads gift_id, gift_name, gift_img, gift_price, matching writeToParcel, which also puts
         * name before image rather than following the field order; both sides must change
         * together.
         */
        public BoxPrize(Parcel parcel) {
            this.gift_id = parcel.readString();
            this.gift_name = parcel.readString();
            this.gift_img = parcel.readString();
            this.gift_price = parcel.readString();
        }

        public String getGift_id() {
            return gift_id;
        }

        public String getGift_img() {
            return gift_img;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_price() {
            return gift_price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.gift_id);
            parcel.writeString(this.gift_name);
            parcel.writeString(this.gift_img);
            parcel.writeString(this.gift_price);
        }

        public static final Parcelable.Creator<BoxPrize> CREATOR = new Parcelable.Creator<BoxPrize>() {
            @Override
            public BoxPrize createFromParcel(Parcel parcel) {
                return new BoxPrize(parcel);
            }

            @Override
            public BoxPrize[] newArray(int i) {
                return new BoxPrize[i];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each list is written with its length, or a null marker when absent, and the constructor
        // reads them back in this same order.
        parcel.writeTypedList(this.rule_list);
        parcel.writeTypedList(this.prize_list);
        parcel.writeTypedList(this.miracle_list);
    }

    /**
     * Only the three lists are carried: neither this constructor nor writeToParcel handles
     * RichHttpResult's state. The implicit super() call means the parent is built with its no-arg
     * constructor.
     */
    private ChatRoomBoxInstructionInfo(Parcel parcel) {
        // createTypedArrayList returns null for a list written as null, so each list stays null or
        // non-null across the parcel.
        this.rule_list = parcel.createTypedArrayList(BoxRule.CREATOR);
        this.prize_list = parcel.createTypedArrayList(BoxPrize.CREATOR);
        this.miracle_list = parcel.createTypedArrayList(BoxPrize.CREATOR);
    }

    /**
     * Rebuilds the whole object through the private Parcel constructor.
     */
    public static final Parcelable.Creator<ChatRoomBoxInstructionInfo> CREATOR = new Parcelable.Creator<ChatRoomBoxInstructionInfo>() {
        @Override
        public ChatRoomBoxInstructionInfo createFromParcel(Parcel parcel) {
            return new ChatRoomBoxInstructionInfo(parcel);
        }

        @Override
        public ChatRoomBoxInstructionInfo[] newArray(int i) {
            return new ChatRoomBoxInstructionInfo[i];
        }
    };
}
