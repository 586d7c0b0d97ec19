/*
 * Describes a downloadable VIP resource record, with ids, text, status flags, a version, address
 * fields and a list of download urls, and parcels it between components. The download list is held
 * in two forms, as a List<String> and as JSON text in downloadListJson. setDownloadList fills both
 * forms, while getDownloadList parses the JSON lazily when only the text is present and caches the
 * result. writeToParcel and the Parcel constructor move all eighteen values, including both list
 * forms, in one fixed order.
 */
package com.evmebex.android.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.utils.GSON;

import java.util.List;

public class VipResource implements Parcelable {

    /**
     * id : 1
     * p_id : 1
     * lv_id : 1
     * title : null
     * got_channel : online
     * desc : Mzyp™ 防冒认证
     * content : p_android
     * sample : sample url
     * status : 1
     * download : 1
     * version : ios:1.0.0;android:1.0.0
     * scope : 1
     * alias : p1lv1
     * address : image url
     * newbar : null
     * newbar2 : 12
     */

    private long id;
    /**
     * Apart from id, the ids are kept as strings.
     */
    @SerializedName("p_id")
    private String pId;
    @SerializedName("lv_id")
    private String lvId;
    private String title;
    @SerializedName("got_channel")
    private String gotChannel;
    private String desc;
    /**
     * This field is filled from the JSON key android_content, not content, so a payload that has
     * only a content key leaves it null.
     */
    @SerializedName("android_content")
    private String content;
    private String sample;
    private int status;
    private String downloadListJson;
    /**
     * This list is filled directly from android_download_list when that key is present; otherwise
     * getDownloadList can build it from downloadListJson.
     */
    @SerializedName("android_download_list")
    private List<String> downloadList;
    /**
     * This flag is read by isNeedDownload, where only the value 1 means a download is needed.
     */
    private int download;
    private String version;
    private int scope;
    private String alias;
    private String address;
    @SerializedName("newbar")
    private String newbar;
    private String newbar2;

    public VipResource() {
    }

    /**
     * Sets every field from the arguments except downloadList, which stays null until
     * getDownloadList parses downloadListJson or setDownloadList is called.
     */
    public VipResource(long id, String pId, String lvId, String title, String gotChannel, String desc, String content, String sample, int status, String downloadListJson, int download, String version, int scope, String alias, String address, String newbar, String newbar2) {
        this.id = id;
        this.pId = pId;
        this.lvId = lvId;
        this.title = title;
        this.gotChannel = gotChannel;
        this.desc = desc;
        this.content = content;
        this.sample = sample;
        this.status = status;
        this.downloadListJson = downloadListJson;
        this.download = download;
        this.version = version;
        this.scope = scope;
        this.alias = alias;
        this.address = address;
        this.newbar = newbar;
        this.newbar2 = newbar2;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public int getDownload() {
        return download;
    }

    public List<String> getDownloadList() {
        // The JSON is parsed only when it is non-null and no list is cached yet, and after a
        // successful parse later calls return the same list object. If downloadList is already
        // set, the text is ignored, and if both are null the method returns null.
        if (downloadListJson != null && downloadList == null) {
            // The anonymous TypeToken subclass keeps the generic type List<String> at runtime, so
            // the parse targets a list of strings rather than a raw list.
            downloadList = GSON.create().data(downloadListJson).getSync(new TypeToken<List<String>>() {
            }.getType());
        }
        return downloadList;
    }

    public String getDownloadListJson() {
        return downloadListJson;
    }

    public String getGotChannel() {
        return gotChannel;
    }

    public long getId() {
        return id;
    }

    public String getLvId() {
        return lvId;
    }

    public String getNewbar() {
        return newbar;
    }

    public String getNewbar2() {
        return newbar2;
    }

    public String getPId() {
        return pId;
    }

    public String getSample() {
        return sample;
    }

    public int getScope() {
        return scope;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    /**
     * This is a second getter for pId alongside getPId; both read the same field.
     */
    public String getpId() {
        return pId;
    }

    public boolean isNeedDownload() {
        // The comparison is exact: 1 gives true, while 0, 2 or any other value gives false.
        return download == 1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setDownloadList(List<String> downloadList) {
        // The list is serialized to JSON and then stored itself, so the two forms agree and both
        // are written when the object is parceled.
        this.downloadListJson = GSON.create().json(downloadList);
        this.downloadList = downloadList;
    }

    public void setDownloadListJson(String downloadListJson) {
        // Only the text form is replaced; a list already cached in downloadList is kept, and
        // getDownloadList goes on returning it instead of parsing the new text.
        this.downloadListJson = downloadListJson;
    }

    public void setGotChannel(String gotChannel) {
        this.gotChannel = gotChannel;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLvId(String lvId) {
        this.lvId = lvId;
    }

    public void setNewbar(String newbar) {
        this.newbar = newbar;
    }

    public void setNewbar2(String newbar2) {
        this.newbar2 = newbar2;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This is a second setter for pId alongside setPId; both write the same field.
     */
    public void setpId(String pId) {
        this.pId = pId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // id is written with writeLong because it is a long, and the ints and strings follow in
        // the order the Parcel constructor expects.
        dest.writeLong(this.id);
        dest.writeString(this.pId);
        dest.writeString(this.lvId);
        dest.writeString(this.title);
        dest.writeString(this.gotChannel);
        dest.writeString(this.desc);
        dest.writeString(this.content);
        dest.writeString(this.sample);
        dest.writeInt(this.status);
        dest.writeInt(this.download);
        dest.writeString(this.version);
        dest.writeInt(this.scope);
        dest.writeString(this.alias);
        dest.writeString(this.address);
        dest.writeString(this.newbar);
        dest.writeString(this.newbar2);
        // Both download list forms are written, the JSON text first and then the list through
        // writeStringList, which writes a -1 count for null.
        dest.writeString(this.downloadListJson);
        dest.writeStringList(this.downloadList);
    }

    /**
     * Reads the same 18 values in the same order as writeToParcel. id is a long and must be read
     * with readLong.
     */
    public VipResource(Parcel in) {
        this.id = in.readLong();
        this.pId = in.readString();
        this.lvId = in.readString();
        this.title = in.readString();
        this.gotChannel = in.readString();
        this.desc = in.readString();
        this.content = in.readString();
        this.sample = in.readString();
        this.status = in.readInt();
        this.download = in.readInt();
        this.version = in.readString();
        this.scope = in.readInt();
        this.alias = in.readString();
        this.address = in.readString();
        this.newbar = in.readString();
        this.newbar2 = in.readString();
        this.downloadListJson = in.readString();
        // createStringArrayList returns null for a -1 count, so a null list stays null and
        // getDownloadList can still build it from the JSON text read just before.
        this.downloadList = in.createStringArrayList();
    }

    /**
     * Android finds this field by name to rebuild resources, and arrays of them, from a Parcel.
     */
    public static final Creator<VipResource> CREATOR = new Creator<VipResource>() {

        public VipResource createFromParcel(Parcel source) {
            return new VipResource(source);
        }

        public VipResource[] newArray(int size) {
            return new VipResource[size];
        }
    };
}
