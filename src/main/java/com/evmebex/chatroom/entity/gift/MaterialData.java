/*
 * Holds one material record of twenty-three fields, a long id and twenty-two strings, with plain
 * accessors, a readable toString and Parcelable support. Every string, including the size in
 * zip_v2_filesize, is kept as text exactly as set; nothing is parsed or validated. writeToParcel
 * and the Parcel constructor share one fixed order that differs from the declaration order. Any
 * change to the field list must update both methods in step.
 */
package com.evmebex.chatroom.entity.gift;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialData implements Parcelable {
    /**
     * Declared apart from the other fields, but parcelled sixth, after tbl, like any other string.
     */
    private String pre_https;

    private long id;
    private String src;
    private String tbl_https;
    private String tbl;
    private String sl_https;
    private String sl;
    private String pre;
    private String apng;
    private String mp4;
    private String mp4_https;
    private String zip_v2;
    private String zip_v2_hash;
    /**
     * Kept as a String. Callers that need a number must parse it themselves and handle null or
     * non-numeric text.
     */
    private String zip_v2_filesize;
    private String oss;
    private String audio_https;
    private String audio;
    private String wear_https;
    private String wear;
    private String super_img;
    private String super_img_https;
    private String marquee;
    private String version;

    public String getApng() {
        return apng;
    }

    public String getAudio() {
        return audio;
    }

    public String getAudio_https() {
        return audio_https;
    }

    /**
     * The only non-String value. It stays 0 when never set.
     */
    public long getId() {
        return id;
    }

    public String getMarquee() {
        return marquee;
    }

    public String getMp4() {
        return mp4;
    }

    public String getMp4_https() {
        return mp4_https;
    }

    public String getOss() {
        return oss;
    }

    public String getPre() {
        return pre;
    }

    public String getPre_https() {
        return pre_https;
    }

    public String getSl() {
        return sl;
    }

    public String getSl_https() {
        return sl_https;
    }

    public String getSrc() {
        return src;
    }

    public String getSuper_img() {
        return super_img;
    }

    public String getSuper_img_https() {
        return super_img_https;
    }

    public String getTbl() {
        return tbl;
    }

    public String getTbl_https() {
        return tbl_https;
    }

    public String getVersion() {
        return version;
    }

    public String getWear() {
        return wear;
    }

    public String getWear_https() {
        return wear_https;
    }

    public String getZip_v2() {
        return zip_v2;
    }

    public String getZip_v2_filesize() {
        return zip_v2_filesize;
    }

    public String getZip_v2_hash() {
        return zip_v2_hash;
    }

    /**
     * Each setter stores the given reference as is and accepts null or empty strings without
     * checks.
     */
    public void setApng(String apng) {
        this.apng = apng;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudio_https(String audio_https) {
        this.audio_https = audio_https;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMarquee(String marquee) {
        this.marquee = marquee;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public void setMp4_https(String mp4_https) {
        this.mp4_https = mp4_https;
    }

    public void setOss(String oss) {
        this.oss = oss;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public void setPre_https(String pre_https) {
        this.pre_https = pre_https;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public void setSl_https(String sl_https) {
        this.sl_https = sl_https;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSuper_img(String super_img) {
        this.super_img = super_img;
    }

    public void setSuper_img_https(String super_img_https) {
        this.super_img_https = super_img_https;
    }

    public void setTbl(String tbl) {
        this.tbl = tbl;
    }

    public void setTbl_https(String tbl_https) {
        this.tbl_https = tbl_https;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWear(String wear) {
        this.wear = wear;
    }

    public void setWear_https(String wear_https) {
        this.wear_https = wear_https;
    }

    public void setZip_v2(String zip_v2) {
        this.zip_v2 = zip_v2;
    }

    public void setZip_v2_filesize(String zip_v2_filesize) {
        this.zip_v2_filesize = zip_v2_filesize;
    }

    public void setZip_v2_hash(String zip_v2_hash) {
        this.zip_v2_hash = zip_v2_hash;
    }

    @Override
    public String toString() {
        // Lists id first, then every string field in quotes. A null field prints as the word null
        // inside the quotes, for example src='null', so it cannot be told apart from that literal
        // text. Here version comes last, while the parcel writes it before super_img.
        return "MaterialData{" +
                "id=" + id +
                ", src='" + src + '\'' +
                ", apng='" + apng + '\'' +
                ", tbl_https='" + tbl_https + '\'' +
                ", tbl='" + tbl + '\'' +
                ", pre_https='" + pre_https + '\'' +
                ", pre='" + pre + '\'' +
                ", sl_https='" + sl_https + '\'' +
                ", sl='" + sl + '\'' +
                ", mp4='" + mp4 + '\'' +
                ", mp4_https='" + mp4_https + '\'' +
                ", zip_v2='" + zip_v2 + '\'' +
                ", zip_v2_hash='" + zip_v2_hash + '\'' +
                ", zip_v2_filesize='" + zip_v2_filesize + '\'' +
                ", oss='" + oss + '\'' +
                ", audio_https='" + audio_https + '\'' +
                ", audio='" + audio + '\'' +
                ", wear_https='" + wear_https + '\'' +
                ", wear='" + wear + '\'' +
                ", super_img='" + super_img + '\'' +
                ", super_img_https='" + super_img_https + '\'' +
                ", marquee='" + marquee + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is id as a long, then twenty-two strings from src through marquee. Only
        // this order, not the toString or declaration order, matters for unparcelling.
        dest.writeLong(this.id);
        dest.writeString(this.src);
        dest.writeString(this.apng);
        dest.writeString(this.tbl_https);
        dest.writeString(this.tbl);
        dest.writeString(this.pre_https);
        dest.writeString(this.pre);
        dest.writeString(this.sl_https);
        dest.writeString(this.sl);
        dest.writeString(this.mp4);
        dest.writeString(this.mp4_https);
        dest.writeString(this.zip_v2);
        dest.writeString(this.zip_v2_hash);
        dest.writeString(this.zip_v2_filesize);
        dest.writeString(this.oss);
        dest.writeString(this.audio_https);
        dest.writeString(this.audio);
        dest.writeString(this.wear_https);
        dest.writeString(this.wear);
        // Any reordering here must be mirrored at the matching read in the Parcel constructor.
        // Otherwise version, super_img, super_img_https and marquee would silently trade values,
        // since all are strings.
        dest.writeString(this.version);
        dest.writeString(this.super_img);
        dest.writeString(this.super_img_https);
        dest.writeString(this.marquee);
    }

    /**
     * Leaves id at 0 and every string null, ready to be filled through the setters.
     */
    public MaterialData() {
    }

    /**
     * Reads the same sequence writeToParcel writes. Because twenty-two of the values are strings,
     * a mismatched order would not fail; it would put text into the wrong fields.
     */
    public MaterialData(Parcel in) {
        this.id = in.readLong();
        this.src = in.readString();
        this.apng = in.readString();
        this.tbl_https = in.readString();
        this.tbl = in.readString();
        this.pre_https = in.readString();
        this.pre = in.readString();
        this.sl_https = in.readString();
        this.sl = in.readString();
        this.mp4 = in.readString();
        this.mp4_https = in.readString();
        this.zip_v2 = in.readString();
        this.zip_v2_hash = in.readString();
        this.zip_v2_filesize = in.readString();
        this.oss = in.readString();
        this.audio_https = in.readString();
        this.audio = in.readString();
        this.wear_https = in.readString();
        this.wear = in.readString();
        this.version = in.readString();
        this.super_img = in.readString();
        this.super_img_https = in.readString();
        this.marquee = in.readString();
    }

    /**
     * Lets Parcel rebuild instances, including inside typed lists. newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<MaterialData> CREATOR = new Parcelable.Creator<MaterialData>() {
        @Override
        public MaterialData createFromParcel(Parcel source) {
            return new MaterialData(source);
        }

        @Override
        public MaterialData[] newArray(int size) {
            return new MaterialData[size];
        }
    };
}
