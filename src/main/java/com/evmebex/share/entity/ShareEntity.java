/*
 * A mutable holder filled through its setters and passed between screens by parcelling. The no-arg
 * constructor leaves every field null, 0 or false, except showTitle, which starts true.
 * writeToParcel and the Parcel constructor handle all 31 fields in one fixed order. Strings and
 * numbers use their own calls, the four booleans go as single bytes, and the nested
 * DynamicProxyEntity, which may be null, comes last. Any field added, removed or moved must change
 * both methods in step. Otherwise every later value is read into the wrong field or the read runs
 * past the data.
 */
package com.evmebex.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One share: what it shows (title, text, picture, link; each with a chat-specific variant), where
 * it came from (share type, click type, room, ext JSON), the JS parameters of an H5 share per
 * platform, the custom button of the sheet, the user-page report/block state, and the post for the
 * community. Carried in Intents.
 */
public class ShareEntity implements Parcelable {
    private String title;
    private String title_chat;
    private String share_content;
    private String share_content_chat;
    private String share_url;
    private String share_url_chat;
    /**
     * The plain picture address; the _chat, _moments and _sina fields below are separate values
     * and do not fall back to it.
     */
    private String imageurl;
    private String imageurl_chat;
    private String imageurl_moments;
    private String imageurl_sina;
    /**
     * A local file path, kept apart from the remote picture addresses above.
     */
    private String localPicPath;
    private String filePath;
    /**
     * Both type and shareType are free strings; nothing here checks them.
     */
    private String type;
    private String shareType;
    private int click_type;
    private String ext;
    /**
     * A long so large room ids fit; 0 when not set.
     */
    private long roomID;
    private int platform;
    /**
     * One JS parameter string per platform; each is parcelled on its own, so any of them may be
     * null.
     */
    private String jsParam;
    private String jsParam_chat;
    private String jsParam_sina;
    private String jsParam_qq;
    private String jsParam_qzone;
    /**
     * The three values behind the sheet's custom button travel together but are set one by one.
     */
    private String customTitle;
    private String customLogo;
    private String customUrl;
    /**
     * The only field that does not start at its type's default.
     */
    private boolean showTitle = true;
    private boolean hasReportBlock;
    private boolean inBlock;
    private boolean result;
    /**
     * The nested post for the community; stays null unless set, and the parcel carries that null
     * through.
     */
    private DynamicProxyEntity dynamicProxyEntity;

    /**
     * Needed next to the Parcel constructor so callers can build an entity with setters.
     */
    public ShareEntity() {
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle_chat() { return title_chat; }
    public void setTitle_chat(String title_chat) { this.title_chat = title_chat; }
    public String getShare_content() { return share_content; }
    public void setShare_content(String share_content) { this.share_content = share_content; }
    public String getShare_content_chat() { return share_content_chat; }
    public void setShare_content_chat(String share_content_chat) { this.share_content_chat = share_content_chat; }
    public String getShare_url() { return share_url; }
    public void setShare_url(String share_url) { this.share_url = share_url; }
    public String getShare_url_chat() { return share_url_chat; }
    public void setShare_url_chat(String share_url_chat) { this.share_url_chat = share_url_chat; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public String getImageurl_chat() { return imageurl_chat; }
    public void setImageurl_chat(String imageurl_chat) { this.imageurl_chat = imageurl_chat; }
    public String getImageurl_moments() { return imageurl_moments; }
    public void setImageurl_moments(String imageurl_moments) { this.imageurl_moments = imageurl_moments; }
    public String getImageurl_sina() { return imageurl_sina; }
    public void setImageurl_sina(String imageurl_sina) { this.imageurl_sina = imageurl_sina; }
    public String getLocalPicPath() { return localPicPath; }
    public void setLocalPicPath(String localPicPath) { this.localPicPath = localPicPath; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getShareType() { return shareType; }
    public void setShareType(String shareType) { this.shareType = shareType; }
    public int getClick_type() { return click_type; }
    public void setClick_type(int click_type) { this.click_type = click_type; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public long getRoomID() { return roomID; }
    public void setRoomID(long roomID) { this.roomID = roomID; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public String getJsParam() { return jsParam; }
    public void setJsParam(String jsParam) { this.jsParam = jsParam; }
    public String getJsParam_chat() { return jsParam_chat; }
    public void setJsParam_chat(String jsParam_chat) { this.jsParam_chat = jsParam_chat; }
    public String getJsParam_sina() { return jsParam_sina; }
    public void setJsParam_sina(String jsParam_sina) { this.jsParam_sina = jsParam_sina; }
    public String getJsParam_qq() { return jsParam_qq; }
    public void setJsParam_qq(String jsParam_qq) { this.jsParam_qq = jsParam_qq; }
    public String getJsParam_qzone() { return jsParam_qzone; }
    public void setJsParam_qzone(String jsParam_qzone) { this.jsParam_qzone = jsParam_qzone; }
    public String getCustomTitle() { return customTitle; }
    public void setCustomTitle(String customTitle) { this.customTitle = customTitle; }
    public String getCustomLogo() { return customLogo; }
    public void setCustomLogo(String customLogo) { this.customLogo = customLogo; }
    public String getCustomUrl() { return customUrl; }
    public void setCustomUrl(String customUrl) { this.customUrl = customUrl; }
    public boolean isShowTitle() { return showTitle; }
    public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public boolean isHasReportBlock() { return hasReportBlock; }
    public void setHasReportBlock(boolean hasReportBlock) { this.hasReportBlock = hasReportBlock; }
    public boolean isInBlock() { return inBlock; }
    public void setInBlock(boolean inBlock) { this.inBlock = inBlock; }
    public boolean isResult() { return result; }
    public void setResult(boolean result) { this.result = result; }
    public DynamicProxyEntity getDynamicProxyEntity() { return dynamicProxyEntity; }
    public void setDynamicProxyEntity(DynamicProxyEntity dynamicProxyEntity) { this.dynamicProxyEntity = dynamicProxyEntity; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reads in the Parcel constructor; a null string is written as null and
        // read back as null.
        dest.writeString(title);
        dest.writeString(title_chat);
        dest.writeString(share_content);
        dest.writeString(share_content_chat);
        dest.writeString(share_url);
        dest.writeString(share_url_chat);
        dest.writeString(imageurl);
        dest.writeString(imageurl_chat);
        dest.writeString(imageurl_moments);
        dest.writeString(imageurl_sina);
        dest.writeString(localPicPath);
        dest.writeString(filePath);
        dest.writeString(type);
        dest.writeString(shareType);
        // click_type and platform are ints and roomID a long, so their reads must use the matching
        // readInt and readLong.
        dest.writeInt(click_type);
        dest.writeString(ext);
        dest.writeLong(roomID);
        dest.writeInt(platform);
        dest.writeString(jsParam);
        dest.writeString(jsParam_chat);
        dest.writeString(jsParam_sina);
        dest.writeString(jsParam_qq);
        dest.writeString(jsParam_qzone);
        dest.writeString(customTitle);
        dest.writeString(customLogo);
        dest.writeString(customUrl);
        // Each boolean becomes one byte, 1 or 0; e.g. showTitle false writes 0, and the read gives
        // 0 != 0, which is false.
        dest.writeByte((byte) (showTitle ? 1 : 0));
        dest.writeByte((byte) (hasReportBlock ? 1 : 0));
        dest.writeByte((byte) (inBlock ? 1 : 0));
        dest.writeByte((byte) (result ? 1 : 0));
        // Written last; the nested entity writes its own fields through its writeToParcel.
        dest.writeParcelable(dynamicProxyEntity, flags);
    }

    /**
     * Reads the 31 values back in write order; protected, so outside code goes through CREATOR.
     */
    protected ShareEntity(Parcel in) {
        title = in.readString();
        title_chat = in.readString();
        share_content = in.readString();
        share_content_chat = in.readString();
        share_url = in.readString();
        share_url_chat = in.readString();
        imageurl = in.readString();
        imageurl_chat = in.readString();
        imageurl_moments = in.readString();
        imageurl_sina = in.readString();
        localPicPath = in.readString();
        filePath = in.readString();
        type = in.readString();
        shareType = in.readString();
        click_type = in.readInt();
        ext = in.readString();
        roomID = in.readLong();
        platform = in.readInt();
        jsParam = in.readString();
        jsParam_chat = in.readString();
        jsParam_sina = in.readString();
        jsParam_qq = in.readString();
        jsParam_qzone = in.readString();
        customTitle = in.readString();
        customLogo = in.readString();
        customUrl = in.readString();
        // Any non-zero byte reads as true, not only 1.
        showTitle = in.readByte() != 0;
        hasReportBlock = in.readByte() != 0;
        inBlock = in.readByte() != 0;
        result = in.readByte() != 0;
        // Rebuilt through DynamicProxyEntity's CREATOR; its class loader lets the class be found.
        dynamicProxyEntity = in.readParcelable(DynamicProxyEntity.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild shares, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) { return new ShareEntity(in); }

        @Override
        public ShareEntity[] newArray(int size) { return new ShareEntity[size]; }
    };
}
