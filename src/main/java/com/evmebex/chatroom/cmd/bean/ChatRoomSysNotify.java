/*
 * Describes a system notice for a chat room. It extends ChatRoomCMDBean and adds string sender and
 * receiver ids, content, a highlight string with its highlight_href, and the align, show_type and
 * im_access_msg values, which Gson reads from those keys. When parceling, the parent writes and
 * reads its own part first, and then this class appends its eight fields. The parent section and
 * this section must therefore keep the same relative order on both sides.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomSysNotify extends ChatRoomCMDBean implements Parcelable {

    @SerializedName("sender_id")
    private String senderId;
    @SerializedName("receiver_id")
    private String receiverId;
    @SerializedName("content")
    private String content;
    @SerializedName("highlight")
    private String highlight;
    /**
     * Stored as a long, so Gson accepts any whole number in the 64-bit range for this key.
     */
    @SerializedName("align")
    private long align;
    @SerializedName("highlight_href")
    private String highlightHref;
    @SerializedName("show_type")
    private int showType;
    @SerializedName("im_access_msg")
    private int imAccessMsg;

    public ChatRoomSysNotify() {
    }

    public long getAlign() {
        return align;
    }

    public String getContent() {
        return content;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getHighlightHref() {
        return highlightHref;
    }

    public int getImAccessMsg() {
        return imAccessMsg;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getShowType() {
        return showType;
    }

    public void setAlign(long align) {
        this.align = align;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setHighlightHref(String highlightHref) {
        this.highlightHref = highlightHref;
    }

    public void setImAccessMsg(int imAccessMsg) {
        this.imAccessMsg = imAccessMsg;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first. The parent's Parcel constructor, called first below
        // through super(in), then consumes exactly what it wrote before this class reads senderId.
        super.writeToParcel(dest, flags);
        dest.writeString(this.senderId);
        dest.writeString(this.receiverId);
        dest.writeString(this.content);
        dest.writeString(this.highlight);
        // align is the only long in this class. The matching read must be readLong; readInt would
        // consume only 4 of its 8 bytes and misalign the two ints that follow.
        dest.writeLong(this.align);
        dest.writeString(this.highlightHref);
        dest.writeInt(this.showType);
        dest.writeInt(this.imAccessMsg);
    }

    public ChatRoomSysNotify(Parcel in) {
        // super(in) has to run before the field reads. Java requires the super call first, and the
        // parent's data also sits at the front of the parcel.
        super(in);
        this.senderId = in.readString();
        this.receiverId = in.readString();
        this.content = in.readString();
        this.highlight = in.readString();
        this.align = in.readLong();
        this.highlightHref = in.readString();
        this.showType = in.readInt();
        this.imAccessMsg = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in this bean is a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<ChatRoomSysNotify> CREATOR = new Parcelable.Creator<ChatRoomSysNotify>() {
        @Override
        public ChatRoomSysNotify createFromParcel(Parcel source) {
            return new ChatRoomSysNotify(source);
        }

        @Override
        public ChatRoomSysNotify[] newArray(int size) {
            return new ChatRoomSysNotify[size];
        }
    };
}
