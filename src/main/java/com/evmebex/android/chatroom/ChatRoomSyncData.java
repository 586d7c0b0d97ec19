/*
 * Bundles a set of strings with a nested RedPackage and a list of BatchGift items, which Gson
 * fills from JSON keys that match the underscored field names and Android passes as a Parcelable.
 * Parceling recurses: writeToParcel hands the nested object and each list element to their own
 * Parcelable code, and the Parcel constructor rebuilds them through a class loader and
 * BatchGift.CREATOR. The writer and the reader must keep the same nine-step order, including where
 * the nested values sit among the strings.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatRoomSyncData implements Parcelable {
    private String buy_first;
    private String android_alert;
    private String buy_first_url;
    private String buy_first_url2;
    private RedPackage money_detail;
    private String android_620;
    private String android_930;
    private String android_1240;
    private List<BatchGift> btn_num;

    /**
     * Leaves every field null, including money_detail and btn_num, so callers must check both
     * before use.
     */
    public ChatRoomSyncData() {

    }

    public String getAndroid_1240() {
        return android_1240;
    }

    public String getAndroid_620() {
        return android_620;
    }

    public String getAndroid_930() {
        return android_930;
    }

    public String getAndroid_alert() {
        return android_alert;
    }

    public List<BatchGift> getBtn_num() {
        return btn_num;
    }

    public String getBuy_first() {
        return buy_first;
    }

    public String getBuy_first_url() {
        return buy_first_url;
    }

    public String getBuy_first_url2() {
        return buy_first_url2;
    }

    public RedPackage getMoney_detail() {
        return money_detail;
    }

    public void setAndroid_1240(String android_1240) {
        this.android_1240 = android_1240;
    }

    public void setAndroid_620(String android_620) {
        this.android_620 = android_620;
    }

    public void setAndroid_930(String android_930) {
        this.android_930 = android_930;
    }

    public void setAndroid_alert(String android_alert) {
        this.android_alert = android_alert;
    }

    public void setBtn_num(List<BatchGift> btn_num) {
        this.btn_num = btn_num;
    }

    public void setBuy_first(String buy_first) {
        this.buy_first = buy_first;
    }

    public void setBuy_first_url(String buy_first_url) {
        this.buy_first_url = buy_first_url;
    }

    public void setBuy_first_url2(String buy_first_url2) {
        this.buy_first_url2 = buy_first_url2;
    }

    public void setMoney_detail(RedPackage money_detail) {
        this.money_detail = money_detail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buy_first);
        dest.writeString(this.android_alert);
        dest.writeString(this.buy_first_url);
        dest.writeString(this.buy_first_url2);
        // writeParcelable records the object's class name ahead of its data so that readParcelable
        // can find the class again; a null money_detail is written as a marker. Forwarding flags
        // passes the caller's write flags on to the nested object.
        dest.writeParcelable(this.money_detail, flags);
        dest.writeString(this.android_620);
        dest.writeString(this.android_930);
        dest.writeString(this.android_1240);
        // writeTypedList writes the size and then each element's data without class names, so the
        // reader must already know the element type. A null list is written with a size of -1.
        dest.writeTypedList(this.btn_num);
    }

    public ChatRoomSyncData(Parcel in) {
        this.buy_first = in.readString();
        this.android_alert = in.readString();
        this.buy_first_url = in.readString();
        this.buy_first_url2 = in.readString();
        // The class name written by writeParcelable is resolved through RedPackage's class loader;
        // if null was written, null is returned.
        this.money_detail = in.readParcelable(RedPackage.class.getClassLoader());
        this.android_620 = in.readString();
        this.android_930 = in.readString();
        this.android_1240 = in.readString();
        // BatchGift.CREATOR rebuilds each element. This must be the last read because btn_num is
        // the last value written, and a size of -1 gives back a null list.
        this.btn_num = in.createTypedArrayList(BatchGift.CREATOR);
    }

    public static final Parcelable.Creator<ChatRoomSyncData> CREATOR = new Parcelable.Creator<ChatRoomSyncData>() {
        @Override
        public ChatRoomSyncData createFromParcel(Parcel source) {
            return new ChatRoomSyncData(source);
        }

        @Override
        public ChatRoomSyncData[] newArray(int size) {
            return new ChatRoomSyncData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
