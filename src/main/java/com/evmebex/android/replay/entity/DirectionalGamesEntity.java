/*
 * Holds one game's record and carries it between Android components as a Parcelable: game id,
 * highest level score, service type and name, the godCoupon int, region ids, two RegionBean lists
 * and a list of OrderActivityEntity entries. writeToParcel and the Parcel constructor form a pair
 * that must use the same field order, because a Parcel stores values without names. The platform
 * rebuilds instances from that stream through the CREATOR field. Setters store the caller's list
 * references as given.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DirectionalGamesEntity implements Parcelable {
    private int game_id;
    private int highest_level_score;
    private int service_type;
    private String service_name;
    /**
     * Gson reads this field from the JSON key god_coupon rather than from the field name.
     */
    @SerializedName("god_coupon")
    private int godCoupon;
    /**
     * Plain Integer ids, parcelled with writeList and readList rather than with the typed-list
     * calls used for the RegionBean and activity lists.
     */
    private List<Integer> regions;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getHighest_level_score() {
        return highest_level_score;
    }

    public void setHighest_level_score(int highest_level_score) {
        this.highest_level_score = highest_level_score;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public int getGodCoupon() {
        return godCoupon;
    }

    public void setGodCoupon(int godCoupon) {
        this.godCoupon = godCoupon;
    }

    public List<Integer> getRegions() {
        return regions;
    }

    public void setRegions(List<Integer> regions) {
        this.regions = regions;
    }

    private List<RegionBean> region1;

    public List<RegionBean> getRegion1() {
        return region1;
    }

    public void setRegion1(List<RegionBean> region1) {
        this.region1 = region1;
    }

    private List<RegionBean> region;

    public List<RegionBean> getRegion() {
        return region;
    }

    public void setRegion(List<RegionBean> region) {
        this.region = region;
    }

    private ArrayList<OrderActivityEntity> act;

    public ArrayList<OrderActivityEntity> getAct() {
        return act;
    }

    public void setAct(ArrayList<OrderActivityEntity> act) {
        this.act = act;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(game_id);
        dest.writeInt(highest_level_score);
        dest.writeInt(service_type);
        dest.writeString(service_name);
        dest.writeInt(godCoupon);
        dest.writeList(regions);
        dest.writeTypedList(region1);
        dest.writeTypedList(region);
        dest.writeTypedList(act);
    }

    public DirectionalGamesEntity() {
    }

    public DirectionalGamesEntity(Parcel in) {
        this.game_id = in.readInt();
        this.highest_level_score = in.readInt();
        this.service_type = in.readInt();
        this.service_name = in.readString();
        this.godCoupon = in.readInt();
        // The target list is created first because readList adds to an existing list instead of
        // returning one, so regions is never null after unparceling.
        this.regions = new ArrayList<Integer>();
        in.readList(this.regions, Integer.class.getClassLoader());
        // createTypedArrayList builds each element through RegionBean.CREATOR and returns null
        // when a null list was written, so region1, region and act can come back null.
        this.region1 = in.createTypedArrayList(RegionBean.CREATOR);
        this.region = in.createTypedArrayList(RegionBean.CREATOR);
        this.act = in.createTypedArrayList(OrderActivityEntity.CREATOR);
    }

    /**
     * The Parcelable contract requires this public static field, since the platform looks it up to
     * rebuild instances; newArray supplies typed arrays when arrays of these are unparcelled.
     */
    public static final Parcelable.Creator<DirectionalGamesEntity> CREATOR = new Parcelable.Creator<DirectionalGamesEntity>() {
        @Override
        public DirectionalGamesEntity createFromParcel(Parcel source) {
            return new DirectionalGamesEntity(source);
        }

        @Override
        public DirectionalGamesEntity[] newArray(int size) {
            return new DirectionalGamesEntity[size];
        }
    };
}
