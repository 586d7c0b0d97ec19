/*
 * Holds one string, one list of strings and twenty int ids that Gson binds to JSON keys through
 * @SerializedName. Callers use plain getters and setters, and the object travels between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair that must list
 * the fields in the same order and with the same types, because a Parcel carries no field names.
 * That shared order is not the declaration order: vipNameColor is written after the first eighteen
 * ints, not first.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DecorateInfo implements Parcelable {

    /**
     * Kept as the raw JSON string, with no parsing or format check, and null when the key is
     * missing.
     */
    @SerializedName("vip_name_color")
    private String vipNameColor;

    /**
     * Each int id defaults to 0 when its JSON key is absent. Gson builds the object with the
     * no-argument constructor and leaves untouched fields at their Java defaults, so a missing key
     * and an explicit 0 look the same.
     */
    @SerializedName("icon_id")
    private int vipIconId;
    /**
     * Gson matches on the annotation, so this field's Java name differs from its JSON key
     * "title_icon_id" and can change without affecting parsing.
     */
    @SerializedName("title_icon_id")
    private int nobilityIconId;
    @SerializedName("personal_icon_id")
    private int personalIconId;
    @SerializedName("god_score_icon_id")
    private int godScoreIconId;
    @SerializedName("frame_id")
    private int avatarFrameId;
    @SerializedName("seatframe_id")
    private int seatFrameId;
    @SerializedName("plate_id")
    private int plateId;
    @SerializedName("mic_id")
    private int micId;
    @SerializedName("bubble_id")
    private int bubbleId;
    @SerializedName("vcard_id")
    private int vcardId;
    @SerializedName("jctx_id")
    private int jctxId;
    /**
     * Like nobilityIconId, this and nobilityHornId take their JSON keys from the annotations, not
     * from their field names.
     */
    @SerializedName("open_broadcast_id")
    private int nobilityOpenBroadcastId;
    @SerializedName("title_horn_id")
    private int nobilityHornId;
    @SerializedName("open_efficacy_id")
    private int openEfficacyId;
    @SerializedName("lights_id")
    private int lightsId;
    @SerializedName("float_id")
    private int floatId;
    @SerializedName("bubble_private_id")
    private int bubblePrivateId;
    @SerializedName("bubble_public_id")
    private int bubblePublicId;
    /**
     * Gson builds this from a JSON array of strings, and it is null when the key is missing.
     */
    @SerializedName("name_colors")
    private List<String> nameColors;
    @SerializedName("nob_seatframe_id")
    private int nobSeatframeId;
    @SerializedName("nob_vfx_id")
    private int nobVfxId;

    public int getAvatarFrameId() {
        return avatarFrameId;
    }

    public int getBubbleId() {
        return bubbleId;
    }

    public int getBubblePrivateId() {
        return bubblePrivateId;
    }

    public int getBubblePublicId() {
        return bubblePublicId;
    }

    public int getFloatId() {
        return floatId;
    }

    public int getGodScoreIconId() {
        return godScoreIconId;
    }

    public int getJctxId() {
        return jctxId;
    }

    public int getLightsId() {
        return lightsId;
    }

    public int getMicId() {
        return micId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<String> getNameColors() {
        return nameColors;
    }

    public int getNobSeatframeId() {
        return nobSeatframeId;
    }

    public int getNobVfxId() {
        return nobVfxId;
    }

    public int getNobilityHornId() {
        return nobilityHornId;
    }

    public int getNobilityIconId() {
        return nobilityIconId;
    }

    public int getNobilityOpenBroadcastId() {
        return nobilityOpenBroadcastId;
    }

    public int getOpenEfficacyId() {
        return openEfficacyId;
    }

    public int getPersonalIconId() {
        return personalIconId;
    }

    public int getPlateId() {
        return plateId;
    }

    public int getSeatFrameId() {
        return seatFrameId;
    }

    public int getVcardId() {
        return vcardId;
    }

    public int getVipIconId() {
        return vipIconId;
    }

    public String getVipNameColor() {
        return vipNameColor;
    }

    public void setAvatarFrameId(int avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setBubbleId(int bubbleId) {
        this.bubbleId = bubbleId;
    }

    public void setBubblePrivateId(int bubblePrivateId) {
        this.bubblePrivateId = bubblePrivateId;
    }

    public void setBubblePublicId(int bubblePublicId) {
        this.bubblePublicId = bubblePublicId;
    }

    public void setFloatId(int floatId) {
        this.floatId = floatId;
    }

    public void setGodScoreIconId(int godScoreIconId) {
        this.godScoreIconId = godScoreIconId;
    }

    public void setJctxId(int jctxId) {
        this.jctxId = jctxId;
    }

    public void setLightsId(int lightsId) {
        this.lightsId = lightsId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list are seen here
     * too.
     */
    public void setNameColors(List<String> nameColors) {
        this.nameColors = nameColors;
    }

    public void setNobSeatframeId(int nobSeatframeId) {
        this.nobSeatframeId = nobSeatframeId;
    }

    public void setNobVfxId(int nobVfxId) {
        this.nobVfxId = nobVfxId;
    }

    public void setNobilityHornId(int nobilityHornId) {
        this.nobilityHornId = nobilityHornId;
    }

    public void setNobilityIconId(int nobilityIconId) {
        this.nobilityIconId = nobilityIconId;
    }

    public void setNobilityOpenBroadcastId(int nobilityOpenBroadcastId) {
        this.nobilityOpenBroadcastId = nobilityOpenBroadcastId;
    }

    public void setOpenEfficacyId(int openEfficacyId) {
        this.openEfficacyId = openEfficacyId;
    }

    public void setPersonalIconId(int personalIconId) {
        this.personalIconId = personalIconId;
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }

    public void setSeatFrameId(int seatFrameId) {
        this.seatFrameId = seatFrameId;
    }

    public void setVcardId(int vcardId) {
        this.vcardId = vcardId;
    }

    public void setVipIconId(int vipIconId) {
        this.vipIconId = vipIconId;
    }

    public void setVipNameColor(String vipNameColor) {
        this.vipNameColor = vipNameColor;
    }

    /**
     * Lists the fields in parcel order, not declaration order, quotes vipNameColor, and prints
     * null values as null.
     */
    @Override
    public String toString() {
        return "DecorateInfo{" +
                "vipIconId=" + vipIconId +
                ", nobilityIconId=" + nobilityIconId +
                ", personalIconId=" + personalIconId +
                ", godScoreIconId=" + godScoreIconId +
                ", avatarFrameId=" + avatarFrameId +
                ", seatFrameId=" + seatFrameId +
                ", plateId=" + plateId +
                ", micId=" + micId +
                ", bubbleId=" + bubbleId +
                ", vcardId=" + vcardId +
                ", jctxId=" + jctxId +
                ", nobilityOpenBroadcastId=" + nobilityOpenBroadcastId +
                ", nobilityHornId=" + nobilityHornId +
                ", openEfficacyId=" + openEfficacyId +
                ", lightsId=" + lightsId +
                ", floatId=" + floatId +
                ", bubblePrivateId=" + bubblePrivateId +
                ", bubblePublicId=" + bubblePublicId +
                ", vipNameColor='" + vipNameColor + '\'' +
                ", nameColors=" + nameColors +
                ", nobSeatframeId=" + nobSeatframeId +
                ", nobVfxId=" + nobVfxId +
                '}';
    }

    /**
     * Returns 0 because no field can hold a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eighteen ids from vipIconId through bubblePublicId, then vipNameColor and
     * nameColors, then nobSeatframeId and nobVfxId. The Parcel constructor reads the same
     * sequence. A new field must sit at the same position in both methods, otherwise every value
     * after it is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.vipIconId);
        dest.writeInt(this.nobilityIconId);
        dest.writeInt(this.personalIconId);
        dest.writeInt(this.godScoreIconId);
        dest.writeInt(this.avatarFrameId);
        dest.writeInt(this.seatFrameId);
        dest.writeInt(this.plateId);
        dest.writeInt(this.micId);
        dest.writeInt(this.bubbleId);
        dest.writeInt(this.vcardId);
        dest.writeInt(this.jctxId);
        dest.writeInt(this.nobilityOpenBroadcastId);
        dest.writeInt(this.nobilityHornId);
        dest.writeInt(this.openEfficacyId);
        dest.writeInt(this.lightsId);
        dest.writeInt(this.floatId);
        dest.writeInt(this.bubblePrivateId);
        dest.writeInt(this.bubblePublicId);
        dest.writeString(this.vipNameColor);
        // For a null list writeStringList writes a marker that createStringArrayList turns back
        // into null.
        dest.writeStringList(this.nameColors);
        dest.writeInt(this.nobSeatframeId);
        dest.writeInt(this.nobVfxId);
    }

    /**
     * Gson and callers that fill the object through setters use this constructor.
     */
    public DecorateInfo() {
    }

    /**
     * Reads eighteen ints, one string, one string list and two ints, mirroring writeToParcel.
     */
    public DecorateInfo(Parcel in) {
        this.vipIconId = in.readInt();
        this.nobilityIconId = in.readInt();
        this.personalIconId = in.readInt();
        this.godScoreIconId = in.readInt();
        this.avatarFrameId = in.readInt();
        this.seatFrameId = in.readInt();
        this.plateId = in.readInt();
        this.micId = in.readInt();
        this.bubbleId = in.readInt();
        this.vcardId = in.readInt();
        this.jctxId = in.readInt();
        this.nobilityOpenBroadcastId = in.readInt();
        this.nobilityHornId = in.readInt();
        this.openEfficacyId = in.readInt();
        this.lightsId = in.readInt();
        this.floatId = in.readInt();
        this.bubblePrivateId = in.readInt();
        this.bubblePublicId = in.readInt();
        this.vipNameColor = in.readString();
        // Example: if nameColors was written as ["a", "b"], this returns a new ArrayList holding
        // "a" then "b", whatever List type was stored before. Reading then continues with
        // nobSeatframeId.
        this.nameColors = in.createStringArrayList();
        this.nobSeatframeId = in.readInt();
        this.nobVfxId = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<DecorateInfo> CREATOR = new Creator<DecorateInfo>() {
        @Override
        public DecorateInfo createFromParcel(Parcel source) {
            return new DecorateInfo(source);
        }

        @Override
        public DecorateInfo[] newArray(int size) {
            return new DecorateInfo[size];
        }
    };
}
