package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.evmebex.im.sdk.bean.typeadapter.PayloadTypeAdapter;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.constant.PayloadType;

/**
 * One IM message as the server sends it ("T" conversation, "MT" message type, "PT" payload type,
 * "S"/"R" sender and receiver, "CT" time, "U" uuid, "P" payload JSON). The payload is parsed from
 * payloadStr on first use; changing it through setContent/setContentType writes payloadStr again.
 */
public class ContentMessage implements Parcelable {

    @SerializedName("T")
    private String conversationId;
    @SerializedName("MT")
    private int messageTypeValue;
    @SerializedName("PT")
    private int payloadTypeValue;
    @SerializedName("S")
    private long senderId;
    @SerializedName("R")
    private long receiverId;
    @SerializedName("ro")
    private String role;
    @SerializedName("CT")
    private String timestampStr;
    @SerializedName("U")
    private String uuid;
    @SerializedName("P")
    private String payloadStr;
    @SerializedName("offline")
    private boolean offline;

    private transient Payload payload;

    public ContentMessage() {
    }

    /** Row id in the message store: a plain content message is not a stored row (0);
     * ChatContentMessage returns its own. */
    public long getId() { return 0L; }

    public String getConversationId() { return conversationId; }
    public void setConversationId(String conversationId) { this.conversationId = conversationId; }

    public int getMessageTypeValue() { return messageTypeValue; }
    public void setMessageTypeValue(int messageTypeValue) { this.messageTypeValue = messageTypeValue; }

    public MessageType getMessageType() { return MessageType.fromValue(messageTypeValue); }
    public void setMessageType(MessageType messageType) {
        this.messageTypeValue = messageType == null ? MessageType.Unknown.getValue() : messageType.getValue();
    }

    public int getPayloadTypeValue() { return payloadTypeValue; }
    public void setPayloadTypeValue(int payloadTypeValue) { this.payloadTypeValue = payloadTypeValue; }

    public PayloadType getPayloadType() { return PayloadType.fromValue(payloadTypeValue); }
    public void setPayloadType(PayloadType payloadType) {
        this.payloadTypeValue = payloadType == null ? PayloadType.JSON.getValue() : payloadType.getValue();
    }

    public long getSenderId() { return senderId; }
    public void setSenderId(long senderId) { this.senderId = senderId; }

    public long getReceiverId() { return receiverId; }
    public void setReceiverId(long receiverId) { this.receiverId = receiverId; }

    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }

    public String getTimestampStr() { return timestampStr; }
    public void setTimestampStr(String timestampStr) { this.timestampStr = timestampStr; }

    /** The send time in milliseconds; 0 when the server time is missing or not a number. */
    public long getTimestamp() {
        if (TextUtils.isEmpty(timestampStr)) return 0;
        try {
            return Long.parseLong(timestampStr.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(timestampStr.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public void setTimestamp(long timestamp) { this.timestampStr = String.valueOf(timestamp); }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    public boolean isOffline() { return offline; }
    public void setOffline(boolean offline) { this.offline = offline; }

    public String getPayloadStr() { return payloadStr; }

    public void setPayloadStr(String payloadStr) {
        this.payloadStr = payloadStr;
        this.payload = null;
    }

    /** The parsed payload; an empty one when the message has none yet (so it can be filled in). */
    public Payload getPayload() {
        if (payload == null) {
            if (!TextUtils.isEmpty(payloadStr)) {
                try {
                    payload = new GsonBuilder().registerTypeAdapter(Payload.class, PayloadTypeAdapter.INSTANCE)
                            .create().fromJson(payloadStr, Payload.class);
                } catch (Exception e) {
                    payload = null;
                }
            }
            if (payload == null) {
                payload = new Payload();
            }
        }
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
        this.payloadStr = payload == null ? null : new Gson().toJson(payload);
    }

    private void payloadChanged() {
        this.payloadStr = new Gson().toJson(payload);
    }

    public String getContent() { return getPayload().getContent(); }

    public void setContent(String content) {
        getPayload().setContent(content);
        payloadChanged();
    }

    public int getContentType() { return getPayload().getContentType(); }

    public void setContentType(int contentType) {
        getPayload().setContentType(contentType);
        payloadChanged();
    }

    public String getContentSonType() { return getPayload().getContentSonType(); }

    public String getExt() { return getPayload().getExt(); }

    public void setExt(String ext) {
        getPayload().setExt(ext);
        payloadChanged();
    }

    /** The payload's ext JSON as an ExtBean; null when there is none or it does not parse. */
    public ExtBean getExtBean() {
        String ext = getExt();
        if (TextUtils.isEmpty(ext)) return null;
        try {
            return new Gson().fromJson(ext, ExtBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The content read as an image message; null when it is not one. */
    public ImageMessageContent getImageMessageContent() {
        String content = getContent();
        if (TextUtils.isEmpty(content)) return null;
        try {
            return new Gson().fromJson(content, ImageMessageContent.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isChatMessage() {
        return getMessageType().isChatMessage();
    }

    /**
     * Whether a system notification may show this message while the app is in the background:
     * messages pulled as offline history were already announced by the push channel.
     */
    public boolean isPushNeedShow() {
        return !offline;
    }

    @Override
    public String toString() {
        return "ContentMessage{conversationId=" + conversationId + ", messageType=" + messageTypeValue
                + ", senderId=" + senderId + ", receiverId=" + receiverId + ", timestamp=" + timestampStr
                + ", uuid=" + uuid + ", offline=" + offline + ", payload=" + payloadStr + "}";
    }

    /**
     * The payload: "M" content, "CTT" content type, "ST" content son type, "EXT" ext JSON. The
     * content to send can differ from the stored content (a file sent without its local path).
     */
    public static class Payload implements Parcelable {
        @SerializedName("M")
        private String content;
        @SerializedName("CTT")
        private int contentType;
        @SerializedName("ST")
        private String contentSonType;
        @SerializedName("EXT")
        private String ext;
        private transient String contentForSend;

        public Payload() {
        }

        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public int getContentType() { return contentType; }
        public void setContentType(int contentType) { this.contentType = contentType; }
        public String getContentSonType() { return contentSonType; }
        public void setContentSonType(String contentSonType) { this.contentSonType = contentSonType; }
        public String getExt() { return ext; }
        public void setExt(String ext) { this.ext = ext; }

        /** What is sent as the message text: the content given for sending, else the content. */
        public String getContentForSend() { return contentForSend != null ? contentForSend : content; }
        public void setContentForSend(String contentForSend) { this.contentForSend = contentForSend; }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeInt(contentType);
            dest.writeString(contentSonType);
            dest.writeString(ext);
            dest.writeString(contentForSend);
        }

        protected Payload(Parcel in) {
            content = in.readString();
            contentType = in.readInt();
            contentSonType = in.readString();
            ext = in.readString();
            contentForSend = in.readString();
        }

        public static final Creator<Payload> CREATOR = new Creator<Payload>() {
            @Override
            public Payload createFromParcel(Parcel in) { return new Payload(in); }

            @Override
            public Payload[] newArray(int size) { return new Payload[size]; }
        };
    }

    /*---------------------Parcelable----------------*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeInt(messageTypeValue);
        dest.writeInt(payloadTypeValue);
        dest.writeLong(senderId);
        dest.writeLong(receiverId);
        dest.writeString(role);
        dest.writeString(timestampStr);
        dest.writeString(uuid);
        dest.writeString(payloadStr);
        dest.writeByte(offline ? (byte) 1 : (byte) 0);
    }

    protected ContentMessage(Parcel in) {
        conversationId = in.readString();
        messageTypeValue = in.readInt();
        payloadTypeValue = in.readInt();
        senderId = in.readLong();
        receiverId = in.readLong();
        role = in.readString();
        timestampStr = in.readString();
        uuid = in.readString();
        payloadStr = in.readString();
        offline = in.readByte() != 0;
    }

    public static final Creator<ContentMessage> CREATOR = new Creator<ContentMessage>() {
        @Override
        public ContentMessage createFromParcel(Parcel in) { return new ContentMessage(in); }

        @Override
        public ContentMessage[] newArray(int size) { return new ContentMessage[size]; }
    };
}
