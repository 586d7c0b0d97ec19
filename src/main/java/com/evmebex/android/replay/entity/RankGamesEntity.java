/*
 * Describes one game and the texts and options its order form uses, and moves it between
 * components through a Parcel. Unlike the JSON-based beans beside it, writeToParcel writes the 19
 * fields one by one and the protected Parcel constructor reads them back. Both lists must stay in
 * the same order, and CREATOR just hands the Parcel to that constructor. The all-field constructor
 * and the setters let other code build or change an instance directly.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RankGamesEntity implements Parcelable {
    /**
     * Boxed so it can be null, which is why it is written with writeValue and read back with
     * readValue and a cast rather than as a plain long.
     */
    private Long _id;
    /**
     * Games are compared by this id elsewhere: the tab strip and the chooser mark the game whose
     * game_id equals the chosen one.
     */
    private long game_id;
    private String game_name;
    private String game_icon;
    private String v;
    private String screenshot_demo;
    private int playType;
    private String level_select_start;
    private String level_select_end;
    private String pay_confirm_text;
    private String region_select_text;
    private String hightest;
    private String platform;
    private String region;
    private String selectable;
    private String unit;
    private int game_class;
    private String dateplayType;
    private int jsy;

    public RankGamesEntity() {
    }

    /**
     * Takes every field in declaration order. With 19 parameters, two of the same type in swapped
     * places (say level_select_start and level_select_end) still compile, so check the order at
     * each call.
     */
    public RankGamesEntity(Long _id, long game_id, String game_name, String game_icon, String v, String screenshot_demo, int playType, String level_select_start, String level_select_end, String pay_confirm_text, String region_select_text, String hightest, String platform, String region, String selectable, String unit, int game_class, String dateplayType, int jsy) {
        this._id = _id;
        this.game_id = game_id;
        this.game_name = game_name;
        this.game_icon = game_icon;
        this.v = v;
        this.screenshot_demo = screenshot_demo;
        this.playType = playType;
        this.level_select_start = level_select_start;
        this.level_select_end = level_select_end;
        this.pay_confirm_text = pay_confirm_text;
        this.region_select_text = region_select_text;
        this.hightest = hightest;
        this.platform = platform;
        this.region = region;
        this.selectable = selectable;
        this.unit = unit;
        this.game_class = game_class;
        this.dateplayType = dateplayType;
        this.jsy = jsy;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getGame_id() {
        return game_id;
    }

    public void setGame_id(long game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getScreenshot_demo() {
        return screenshot_demo;
    }

    public void setScreenshot_demo(String screenshot_demo) {
        this.screenshot_demo = screenshot_demo;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getLevel_select_start() {
        return level_select_start;
    }

    public void setLevel_select_start(String level_select_start) {
        this.level_select_start = level_select_start;
    }

    public String getLevel_select_end() {
        return level_select_end;
    }

    public void setLevel_select_end(String level_select_end) {
        this.level_select_end = level_select_end;
    }

    public String getPay_confirm_text() {
        return pay_confirm_text;
    }

    public void setPay_confirm_text(String pay_confirm_text) {
        this.pay_confirm_text = pay_confirm_text;
    }

    public String getRegion_select_text() {
        return region_select_text;
    }

    public void setRegion_select_text(String region_select_text) {
        this.region_select_text = region_select_text;
    }

    public String getHightest() {
        return hightest;
    }

    public void setHightest(String hightest) {
        this.hightest = hightest;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSelectable() {
        return selectable;
    }

    public void setSelectable(String selectable) {
        this.selectable = selectable;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getGame_class() {
        return game_class;
    }

    public void setGame_class(int game_class) {
        this.game_class = game_class;
    }

    public String getDateplayType() {
        return dateplayType;
    }

    public void setDateplayType(String dateplayType) {
        this.dateplayType = dateplayType;
    }

    public int getJsy() {
        return jsy;
    }

    public void setJsy(int jsy) {
        this.jsy = jsy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type before writing it, so a null _id is stored as a
        // null marker and comes back as null; writeLong could not carry null.
        dest.writeValue(this._id);
        // From here on the order is the wire format: each write below is matched by the read at
        // the same position in the Parcel constructor.
        dest.writeLong(this.game_id);
        dest.writeString(this.game_name);
        dest.writeString(this.game_icon);
        dest.writeString(this.v);
        dest.writeString(this.screenshot_demo);
        dest.writeInt(this.playType);
        dest.writeString(this.level_select_start);
        dest.writeString(this.level_select_end);
        dest.writeString(this.pay_confirm_text);
        dest.writeString(this.region_select_text);
        dest.writeString(this.hightest);
        dest.writeString(this.platform);
        dest.writeString(this.region);
        dest.writeString(this.selectable);
        dest.writeString(this.unit);
        // Values are read back by type with no names, so a moved field changes meaning without any
        // error. For example, if game_class were written after dateplayType but still read before
        // it, readInt would consume bytes of the string and every later field would come back
        // wrong.
        dest.writeInt(this.game_class);
        dest.writeString(this.dateplayType);
        dest.writeInt(this.jsy);
    }

    /**
     * Mirror of writeToParcel: a new field needs a write there and a read here, at the same
     * relative position in both.
     */
    protected RankGamesEntity(Parcel in) {
        // The cast succeeds both for a stored Long and for a stored null.
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.game_id = in.readLong();
        this.game_name = in.readString();
        this.game_icon = in.readString();
        this.v = in.readString();
        this.screenshot_demo = in.readString();
        this.playType = in.readInt();
        this.level_select_start = in.readString();
        this.level_select_end = in.readString();
        this.pay_confirm_text = in.readString();
        this.region_select_text = in.readString();
        this.hightest = in.readString();
        this.platform = in.readString();
        this.region = in.readString();
        this.selectable = in.readString();
        this.unit = in.readString();
        this.game_class = in.readInt();
        this.dateplayType = in.readString();
        this.jsy = in.readInt();
    }

    public static final Parcelable.Creator<RankGamesEntity> CREATOR = new Parcelable.Creator<RankGamesEntity>() {
        @Override
        public RankGamesEntity createFromParcel(Parcel source) {
            // Delegates to the protected constructor, so the read order is kept in one place.
            return new RankGamesEntity(source);
        }

        @Override
        public RankGamesEntity[] newArray(int size) {
            return new RankGamesEntity[size];
        }
    };
}
