/*
 * Carries display data for one combo effect: a combo count, two image strings and a progress
 * value, keyed by unique_key. Identity rests on unique_key alone, so equals and hashCode make
 * collections treat beans with the same key as one entry even when their other fields differ. The
 * parcel form writes unique_key first, then the other fields in a fixed order that the Parcel
 * constructor mirrors.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class GiftComboEffectBean implements Parcelable {

    /**
     * Each annotated field takes its JSON key from its annotation, e.g. combo_v2 fills comboCount;
     * unique_key has no annotation, so under Gson's default naming its key is the field name.
     */
    @SerializedName("combo_v2")
    private int comboCount;
    @SerializedName("combo_bg_img")
    private String comboBg;
    @SerializedName("combo_p_b_img")
    private String comboPg;
    @SerializedName("combo_progress")
    private int comboProgress;

    private String unique_key;

    public int getComboCount() {
        return comboCount;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    public String getComboBg() {
        return comboBg;
    }

    public void setComboBg(String comboBg) {
        this.comboBg = comboBg;
    }

    public String getComboPg() {
        return comboPg;
    }

    public void setComboPg(String comboPg) {
        this.comboPg = comboPg;
    }

    public String getUnique_key() {
        return unique_key;
    }

    public void setUnique_key(String unique_key) {
        this.unique_key = unique_key;
    }

    public int getComboProgress() {
        return comboProgress;
    }

    public void setComboProgress(int comboProgress) {
        this.comboProgress = comboProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // unique_key leads here, unlike the declaration order, and the Parcel constructor reads it
        // first to match.
        dest.writeString(this.unique_key);
        dest.writeInt(this.comboCount);
        dest.writeString(this.comboBg);
        dest.writeString(this.comboPg);
        dest.writeInt(this.comboProgress);
    }

    public GiftComboEffectBean(Parcel in) {
        this.unique_key = in.readString();
        this.comboCount = in.readInt();
        this.comboBg = in.readString();
        this.comboPg = in.readString();
        this.comboProgress = in.readInt();
    }

    public static final Creator<GiftComboEffectBean> CREATOR = new Creator<GiftComboEffectBean>() {
        @Override
        public GiftComboEffectBean createFromParcel(Parcel source) {
            return new GiftComboEffectBean(source);
        }

        @Override
        public GiftComboEffectBean[] newArray(int size) {
            return new GiftComboEffectBean[size];
        }
    };

    /**
     * Only unique_key is compared: beans with key "a" and counts 3 and 5 are equal, and two beans
     * whose keys are both null are equal as well.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GiftComboEffectBean)) {
            return false;
        }
        GiftComboEffectBean data = (GiftComboEffectBean) obj;
        return Objects.equals(unique_key, data.unique_key);
    }

    /**
     * Hashes the same single field that equals compares, so equal beans always give equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(unique_key);
    }
}
