/*
 * Describes one auction relation type, made of a numeric type, display text and two icon strings,
 * and carries it through a Parcel or a JSON list cached under a fixed storage key. Every lookup
 * goes through loadRelations, which reads and parses that cache again on each call, and
 * getRelationByRelType then scans the parsed list. Lookups return null until a list has been
 * stored under that key.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.auction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.GSON;

import java.util.List;

public class AuctionRelationBean implements Parcelable {

    @SerializedName("rel_type")
    private int relType;
    @SerializedName("rel_type_text")
    private String relTypeText;
    @SerializedName("icon1")
    private String icon1;
    @SerializedName("icon2")
    private String icon2;

    public AuctionRelationBean() {
    }

    /**
     * Scans the freshly parsed list in order and returns the first bean whose relType matches, so
     * with duplicate types the earlier entry wins. It returns null when the list is null, empty or
     * has no match.
     */
    public static AuctionRelationBean getRelationByRelType(int relType){
        List<AuctionRelationBean> beans = loadRelations();
        if(beans != null && beans.size() > 0 ){
            for(AuctionRelationBean bean : beans){
                if(bean.getRelType() == relType){
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Reads the cached relation list (JSON) from local storage.
     */
    public static List<AuctionRelationBean> loadRelations(){
        // A missing key yields the default given here, and what getSync makes of it is up to the
        // GSON helper, which is why getRelationByRelType checks for null and empty.
        String infos = SPHelper.readString("ROOM_AUCTION_INFO_KEYS","");
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds AuctionRelationBean items rather than untyped maps.
        TypeToken<List<AuctionRelationBean>> typeToken = new TypeToken<List<AuctionRelationBean>>() {};
        return  GSON.create().data(infos).getSync(typeToken.getType());
    }

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public int getRelType() {
        return relType;
    }

    public String getRelTypeText() {
        return relTypeText;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setRelType(int relType) {
        this.relType = relType;
    }

    public void setRelTypeText(String relTypeText) {
        this.relTypeText = relTypeText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order relType, relTypeText, icon1, icon2 is the wire format; the Parcel
        // constructor must read in exactly this order or values land in the wrong fields.
        dest.writeInt(this.relType);
        dest.writeString(this.relTypeText);
        dest.writeString(this.icon1);
        dest.writeString(this.icon2);
    }

    public AuctionRelationBean(Parcel in) {
        this.relType = in.readInt();
        this.relTypeText = in.readString();
        this.icon1 = in.readString();
        this.icon2 = in.readString();
    }

    public static final Parcelable.Creator<AuctionRelationBean> CREATOR = new Parcelable.Creator<AuctionRelationBean>() {
        @Override
        public AuctionRelationBean createFromParcel(Parcel source) {
            return new AuctionRelationBean(source);
        }

        @Override
        public AuctionRelationBean[] newArray(int size) {
            return new AuctionRelationBean[size];
        }
    };
}
