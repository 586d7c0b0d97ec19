/*
 * Describes one gift material as a long id and a set of resource strings, many of them in pairs of
 * a plain field and an _https field, plus version, ext and two flags, download_status and preload.
 * An instance can come from the all-argument constructor, whose parameter order matches the parcel
 * order, from the empty constructor with setters, or from a Parcel. getMaterialExt turns the ext
 * string into a MaterialExt on demand through the GSON helper without caching it. writeToParcel,
 * the Parcel constructor and the all-argument constructor all follow one field sequence, so they
 * must change together.
 */
package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.StringUtils;

public class MaterialEntity implements Parcelable {
    /**
     * The two named values for download_status; the documented setter takes them, but any int is
     * stored as given.
     */
    public final static int DOWN_SUCCESS = 1;
    public final static int DOWN_WAIT = 3;

    public String getApng() {
        return apng;
    }

    public void setApng(String apng) {
        this.apng = apng;
    }

    public int getDownload_status() {
        return download_status;
    }

    /**
     * @param download_status {@link MaterialEntity#DOWN_SUCCESS} {@link MaterialEntity#DOWN_WAIT}
     */
    public void setDownload_status(int download_status) {
        // Stores the value with no check against DOWN_SUCCESS or DOWN_WAIT.
        this.download_status = download_status;
    }

    /**
     * id is the only long field; it goes first in the parcel via writeLong and comes back first
     * via readLong.
     */
    private long id;
    private String apng;
    /**
     * Many resources come as a plain field and an _https field, e.g. src and src_https; this class
     * stores both as given and never derives one from the other.
     */
    private String src;
    private String src_https;
    private String tbl;//静帧图
    private String tbl_https;
    private String pre;//静帧预览图
    private String pre_https;
    private String sl;//缩略小图
    private String sl_https;
    private String mp4;
    private String mp4_https;
    /**
     * zip_v2_hash and zip_v2_filesize are held as strings; this class neither computes nor parses
     * them.
     */
    private String zip_v2;
    private String zip_v2_hash;
    private String zip_v2_filesize;
    private String oss;
    private String audio;
    private String audio_https;
    private String wear;
    private String wear_https;
    private String super_img;
    private String super_img_https;
    private String marquee;
    private String marquee_https;

    private String webp;
    private String version;
    /**
     * download_status and preload sit after the resource strings in every constructor and in the
     * parcel, ahead of ext.
     */
    private int download_status;
    private boolean preload;
    /**
     * Raw string that getMaterialExt parses into a MaterialExt on each call.
     */
    private String ext;

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /**
     * getPreload and isPreload both return the same preload field, so either accessor gives the
     * same answer.
     */
    public boolean getPreload() {
        return preload;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * Parameters follow the exact field order used by writeToParcel, so a new field has to go in
     * at the same position here, in writeToParcel and in the Parcel constructor.
     */
    public MaterialEntity(long id, String apng, String src, String src_https, String tbl, String tbl_https, String pre,
                          String pre_https, String sl, String sl_https, String mp4, String mp4_https, String zip_v2, String zip_v2_hash, String zip_v2_filesize, String oss,
                          String audio, String audio_https, String wear, String wear_https,
                          String super_img, String super_img_https, String marquee, String marquee_https, String webp, String version, int download_status,boolean preload,String ext) {
        this.id = id;
        this.apng = apng;
        this.src = src;
        this.src_https = src_https;
        this.tbl = tbl;
        this.tbl_https = tbl_https;
        this.pre = pre;
        this.pre_https = pre_https;
        this.sl = sl;
        this.sl_https = sl_https;
        this.mp4 = mp4;
        this.mp4_https = mp4_https;
        this.zip_v2 = zip_v2;
        this.zip_v2_hash = zip_v2_hash;
        this.zip_v2_filesize = zip_v2_filesize;
        this.oss = oss;
        this.audio = audio;
        this.audio_https = audio_https;
        this.wear = wear;
        this.wear_https = wear_https;
        this.super_img = super_img;
        this.super_img_https = super_img_https;
        this.marquee = marquee;
        this.marquee_https = marquee_https;
        this.webp = webp;
        this.version = version;
        this.download_status = download_status;
        this.preload = preload;
        this.ext = ext;
    }

    /**
     * Leaves every String null, id and download_status at 0 and preload false until the setters
     * run.
     */
    public MaterialEntity() {
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrc_https() {
        return src_https;
    }

    public void setSrc_https(String src_https) {
        this.src_https = src_https;
    }

    public String getTbl() {
        return tbl;
    }

    public void setTbl(String tbl) {
        this.tbl = tbl;
    }

    public String getTbl_https() {
        return tbl_https;
    }

    public void setTbl_https(String tbl_https) {
        this.tbl_https = tbl_https;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getSl_https() {
        return sl_https;
    }

    public void setSl_https(String sl_https) {
        this.sl_https = sl_https;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getMp4_https() {
        return mp4_https;
    }

    public void setMp4_https(String mp4_https) {
        this.mp4_https = mp4_https;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getPre_https() {
        return pre_https;
    }

    public void setPre_https(String pre_https) {
        this.pre_https = pre_https;
    }

    public String getOss() {
        return oss;
    }

    public void setOss(String oss) {
        this.oss = oss;
    }

    public String getZip_v2() {
        return zip_v2;
    }

    public void setZip_v2(String zip_v2) {
        this.zip_v2 = zip_v2;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWear() {
        return wear;
    }

    public void setWear(String wear) {
        this.wear = wear;
    }

    public String getWear_https() {
        return wear_https;
    }

    public void setWear_https(String wear_https) {
        this.wear_https = wear_https;
    }

    public String getZip_v2_hash() {
        return zip_v2_hash;
    }

    public void setZip_v2_hash(String zip_v2_hash) {
        this.zip_v2_hash = zip_v2_hash;
    }

    public void setZip_v2_filesize(String zip_v2_filesize) {
        this.zip_v2_filesize = zip_v2_filesize;
    }

    public String getZip_v2_filesize() {
        return zip_v2_filesize;
    }

    public String getWebp() {
        return webp;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSuper_img() {
        return super_img;
    }

    public void setSuper_img(String super_img) {
        this.super_img = super_img;
    }

    public String getSuper_img_https() {
        return super_img_https;
    }

    public void setSuper_img_https(String super_img_https) {
        this.super_img_https = super_img_https;
    }

    public String getMarquee() {
        return marquee;
    }

    public void setMarquee(String marquee) {
        this.marquee = marquee;
    }

    public String getMarquee_https() {
        return marquee_https;
    }

    public void setMarquee_https(String marquee_https) {
        this.marquee_https = marquee_https;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_https() {
        return audio_https;
    }

    public void setAudio_https(String audio_https) {
        this.audio_https = audio_https;
    }

    /**
     * Returns null when StringUtils.isEmptyOrNullStr flags ext or when parsing throws; otherwise
     * each call parses again and returns a new MaterialExt.
     */
    public MaterialExt getMaterialExt() {
        if (StringUtils.isEmptyOrNullStr(getExt())) {
            return null;
        }
        try {
            // toString on a String returns that same string, so the helper receives ext unchanged.
            return GSON.create().data(getExt().toString()).getSync(MaterialExt.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in declaration order: id, the 25 strings from apng to version, then
        // download_status, preload and ext.
        dest.writeLong(this.id);
        dest.writeString(this.apng);
        dest.writeString(this.src);
        dest.writeString(this.src_https);
        dest.writeString(this.tbl);
        dest.writeString(this.tbl_https);
        dest.writeString(this.pre);
        dest.writeString(this.pre_https);
        dest.writeString(this.sl);
        dest.writeString(this.sl_https);
        dest.writeString(this.mp4);
        dest.writeString(this.mp4_https);
        dest.writeString(this.zip_v2);
        dest.writeString(this.zip_v2_hash);
        dest.writeString(this.zip_v2_filesize);
        dest.writeString(this.oss);
        dest.writeString(this.audio);
        dest.writeString(this.audio_https);
        dest.writeString(this.wear);
        dest.writeString(this.wear_https);
        dest.writeString(this.super_img);
        dest.writeString(this.super_img_https);
        dest.writeString(this.marquee);
        dest.writeString(this.marquee_https);
        dest.writeString(this.webp);
        dest.writeString(this.version);
        dest.writeInt(this.download_status);
        // preload is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.preload ? (byte) 1 : (byte) 0);
        dest.writeString(this.ext);
    }

    /**
     * Must read in exactly the write order; one skipped or swapped read shifts every later field,
     * e.g. reading version before webp would swap those two strings.
     */
    public MaterialEntity(Parcel in) {
        this.id = in.readLong();
        this.apng = in.readString();
        this.src = in.readString();
        this.src_https = in.readString();
        this.tbl = in.readString();
        this.tbl_https = in.readString();
        this.pre = in.readString();
        this.pre_https = in.readString();
        this.sl = in.readString();
        this.sl_https = in.readString();
        this.mp4 = in.readString();
        this.mp4_https = in.readString();
        this.zip_v2 = in.readString();
        this.zip_v2_hash = in.readString();
        this.zip_v2_filesize = in.readString();
        this.oss = in.readString();
        this.audio = in.readString();
        this.audio_https = in.readString();
        this.wear = in.readString();
        this.wear_https = in.readString();
        this.super_img = in.readString();
        this.super_img_https = in.readString();
        this.marquee = in.readString();
        this.marquee_https = in.readString();
        this.webp = in.readString();
        this.version = in.readString();
        this.download_status = in.readInt();
        this.preload = in.readByte() != 0;
        this.ext = in.readString();
    }

    /**
     * Factory Android uses to rebuild instances and typed arrays of this class from a Parcel.
     */
    public static final Creator<MaterialEntity> CREATOR = new Creator<MaterialEntity>() {
        @Override
        public MaterialEntity createFromParcel(Parcel source) {
            return new MaterialEntity(source);
        }

        @Override
        public MaterialEntity[] newArray(int size) {
            return new MaterialEntity[size];
        }
    };
}
