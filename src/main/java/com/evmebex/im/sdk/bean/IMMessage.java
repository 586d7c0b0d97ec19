/*
 * Wraps one IM packet in two directions. Outgoing, build() serializes a MessageBody into JSON
 * bytes and a length header, and toBytes() frames them. Incoming, raw JSON bytes set with
 * setPacketBytes are parsed on demand: getBody parses the whole payload and caches it, while
 * getContentSonType, getMessageType, getOffline and getSeq parse only what they need and store
 * nothing. Instances come from a shared pool through obtain() and go back through recycle().
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmebex.im.sdk.bean.typeadapter.ContentMessageListTypeAdapter;
import com.evmebex.im.sdk.bean.typeadapter.ContentMessageListTypeOnlyContentSonTypeAdapter;
import com.evmebex.im.sdk.bean.typeadapter.ContentMessageListTypeOnlyMessageTypeAdapter;
import com.evmebex.im.sdk.constant.PacketFormat;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.util.IMConst;
import com.evmebex.im.sdk.util.IMUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class IMMessage implements Parcelable {
    private static final String TAG = IMMessage.class.getSimpleName();

    /**
     * Holds at most 10 idle instances; an instance released while the pool is full is dropped.
     */
    private static final Pools.SynchronizedPool<IMMessage> sPool = new Pools.SynchronizedPool<>(10);

    private String packetData;
    private byte[] packetLength;
    /**
     * Payload bytes: either the JSON from build() or raw bytes handed in through setPacketBytes.
     */
    private byte[] packetBytes;
    /**
     * Set only when build() gets through; toBytes() refuses to run while it is false.
     */
    private boolean hadBuilt;

    private PacketFormat packetFormat = PacketFormat.Plain;
    private PacketType packetType;
    private MessageBody body;

    public IMMessage() {
    }

    private byte[] getPacketLength() {
        return packetLength;
    }

    /**
     * A reused instance keeps the fields it had when recycled, because neither obtain nor recycle
     * resets them; clear() does.
     */
    public static IMMessage obtain() {
        IMMessage message = sPool.acquire();
        return message == null ? new IMMessage() : message;
    }

    /**
     * 构建消息。<br/>
     * {@link #getBody}方法获得的对象如果状态改变了必须调用此方法。<br/>
     */
    public void build() {
        // Old output is wiped first, so a failed build cannot leave a stale frame behind.
        hadBuilt = false;
        packetData = null;
        packetLength = null;
        packetBytes = null;
        // Errors here leave hadBuilt false, so the failure surfaces later as the
        // IllegalStateException from toBytes().
        try {
            if (body == null) {
                throw new IllegalArgumentException("No packet body.");
            }
            packetData = body.toJSONString();
            if (packetData == null || packetData.isEmpty()) {
                throw new IllegalArgumentException("Packet body incorrect.");
            }
            // getBytes() uses the platform default charset, and the header counts bytes, not
            // characters. In UTF-8, {"a":"é"} is 9 characters but 10 bytes, so the header encodes
            // 10.
            packetBytes = packetData.getBytes();
            packetLength = IMUtil.buildPacketLength(packetBytes.length);
            hadBuilt = true;
        } catch (Exception ex) {

        }
    }

    public void clear() {
        packetData = null;
        packetLength = null;
        packetBytes = null;
        hadBuilt = false;
        packetType = null;
        body = null;
        // Unlike build(), this also drops the format, so setPacketFormat must be called before the
        // next toBytes().
        packetFormat = null;
    }

    public MessageBody getBody() {
        // Parses once and stores the result in body, which every other getter then uses. Every
        // payload is read as a ContentMessageListBody here, whatever the packet type.
        if ((body == null) && packetBytes != null && packetBytes.length > 0) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(ContentMessageListBody.class, new ContentMessageListTypeAdapter());
            Gson gson = builder.create();
            body = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(packetBytes)), ContentMessageListBody.class);
        }
        return body;
    }

    public List<ContentMessage> getContentMessages() {
        List<ContentMessage> messageList = new ArrayList<>();
        // Returns a new list on each call. The list is empty unless this is a ContentMessageList
        // packet whose body holds messages, and changes to it do not reach the body.
        if (isContentMessage() && getBody() != null && getBody() instanceof ContentMessageListBody && (ContentMessageListBody) getBody() != null && ((ContentMessageListBody) getBody()).getMessages() != null) {
            messageList.addAll(((ContentMessageListBody) getBody()).getMessages());
        }
        return messageList;
    }

    public String getContentSonType() {
        // Works only on unparsed payloads; once body is set, or when there are no bytes, the
        // result is "none". A narrower adapter reads just the first message's payload, and the
        // parse is not cached.
        if ((body == null) && packetBytes != null && packetBytes.length > 0) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(ContentMessageListBody.class, new ContentMessageListTypeOnlyContentSonTypeAdapter());
            Gson gson = builder.create();
            ContentMessageListBody bodyNew = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(packetBytes)), ContentMessageListBody.class);
            if (bodyNew != null && bodyNew.getMessages() != null && !bodyNew.getMessages().isEmpty() && bodyNew.getMessages().get(0) != null && bodyNew.getMessages().get(0).getPayload() != null) {
                return bodyNew.getMessages().get(0).getPayload().getContentSonType();
            }
        }

        return "none";
    }

    /**
     * 获取消息子类型。
     *
     * @return -1为无效消息类型；尚未解析时返回首条{@link ContentMessage}的消息类型，否则返回body的seq
     */
    public int getMessageType() {
        // This parse is discarded, so repeated calls parse again, and a null first message also
        // yields -1.
        if (body == null) {
            if (packetBytes != null && packetBytes.length > 0) {
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(ContentMessageListBody.class, new ContentMessageListTypeOnlyMessageTypeAdapter());
                Gson gson = builder.create();
                ContentMessageListBody bodyNew = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(packetBytes)), ContentMessageListBody.class);

                if (bodyNew.getMessages() != null && !bodyNew.getMessages().isEmpty()) {
                    ContentMessage message = bodyNew.getMessages().get(0);
                    if (message != null) {
                        return message.getMessageType().getValue();
                    }
                }
                return -1;
            }
        }
        return body != null ? body.getSeq() : -1;
    }

    public int getOffline() {
        // Reads the offline value from a SimpleMessageBody parse of the raw bytes; once body is
        // set, or when there are no bytes, the answer is -1.
        if (body == null) {
            if (packetBytes != null && packetBytes.length > 0) {
                Gson gson = new Gson();
                SimpleMessageBody messageBody = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(packetBytes)), SimpleMessageBody.class);
                return messageBody.getOffline();
            }
        }
        return -1;
    }

    public String getPacketData() {
        return packetData;
    }

    public PacketFormat getPacketFormat() {
        return packetFormat;
    }

    public PacketType getPacketType() {
        return packetType;
    }

    public int getSeq() {
        // For raw bytes, a plain MessageBody is parsed just for its seq and then discarded.
        if (body == null) {
            if (packetBytes != null && packetBytes.length > 0) {
                Gson gson = new Gson();
                MessageBody messageBody = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(packetBytes)), MessageBody.class);
                return messageBody.getSeq();
            }
        }

        // A CMD body reports its command type value in place of seq. Heartbeat, response and any
        // other body return body.getSeq(), and no body at all returns -1.
        if (body instanceof CMDMessageBody) {
            return ((CMDMessageBody) body).getCMDType().getValue();
        } else {
            if (body instanceof HeartbeatMessageBody) {
                return body.getSeq();
            } else {
                if (body instanceof ResponseMessageBody) {
                    return body.getSeq();
                } else {
                    if (body != null) {
                        return body.getSeq();
                    }
                }
            }
        }
        return -1;
    }

    public boolean isContentMessage() {
        return getPacketType() == PacketType.ContentMessageList;
    }

    public void readFromParcel(Parcel in) {
        packetData = in.readString();
        packetLength = in.createByteArray();
        packetBytes = in.createByteArray();
        hadBuilt = in.readByte() != 0;
        int tmpPacketFormat = in.readInt();
        // Enums come back from ordinals with -1 as null, matching writeToParcel.
        packetFormat = tmpPacketFormat == -1 ? null : PacketFormat.values()[tmpPacketFormat];
        int tmpPacketType = in.readInt();
        packetType = tmpPacketType == -1 ? null : PacketType.values()[tmpPacketType];
        body = in.readParcelable(MessageBody.class.getClassLoader());
    }

    /**
     * Hands this instance to the pool for a later obtain(), which may return it to another caller.
     * Releasing it again while it is still pooled makes the pool throw IllegalStateException.
     */
    public void recycle() {
        sPool.release(this);
    }

    public void setBody(MessageBody body) {
        this.body = body;
    }

    public void setPacketBytes(byte[] packetBytes) {
        this.packetBytes = packetBytes;
    }

    public void setPacketFormat(PacketFormat packetFormat) {
        this.packetFormat = packetFormat;
    }

    public void setPacketType(PacketType packetType) {
        this.packetType = packetType;
    }

    public byte[] toBytes() {
        // build() must have succeeded first, so bytes given only through setPacketBytes cannot be
        // framed here.
        if (!hadBuilt) {
            throw new IllegalStateException("Must call build() frist.");
        }
        byte[] data = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] packetLengthBytes = getPacketLength();
            // Four zero bytes are written in the header's place when no length is stored.
            if (packetLengthBytes != null) {
                bos.write(packetLengthBytes);
            } else {
                bos.write(new byte[4]);
            }

            // After the header come the packet-type byte, the format byte, IMConst.LINE_SEP and
            // the payload. The & 0xff keeps the low 8 bits of each enum value, and both getters
            // must return non-null values here.
            bos.write(new byte[]{
                    (byte) (getPacketType().getValue() & 0xff),
                    (byte) (getPacketFormat().getValue() & 0xff)
            });
            bos.write(IMConst.LINE_SEP);
            if (packetBytes != null) {
                bos.write(packetBytes);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
        }
        return data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packetData);
        dest.writeByteArray(packetLength);
        dest.writeByteArray(packetBytes);
        dest.writeByte(hadBuilt ? (byte) 1 : (byte) 0);
        dest.writeInt(packetFormat == null ? -1 : packetFormat.ordinal());
        dest.writeInt(packetType != null ? packetType.ordinal() : -1);
        // The body goes last together with its class name, which is why the reader uses
        // MessageBody's class loader. A null body round-trips as null.
        dest.writeParcelable(body, flags);
    }

    public IMMessage(Parcel in) {
        packetData = in.readString();
        packetLength = in.createByteArray();
        packetBytes = in.createByteArray();
        hadBuilt = in.readByte() != 0;
        int tmpPacketFormat = in.readInt();
        packetFormat = tmpPacketFormat == -1 ? null : PacketFormat.values()[tmpPacketFormat];
        int tmpPacketType = in.readInt();
        packetType = tmpPacketType != -1 ? PacketType.values()[tmpPacketType] : null;
        body = in.readParcelable(MessageBody.class.getClassLoader());
    }

    public static final Creator<IMMessage> CREATOR = new Creator<IMMessage>() {
        @Override
        public IMMessage createFromParcel(Parcel in) {
            return new IMMessage(in);
        }

        @Override
        public IMMessage[] newArray(int size) {
            return new IMMessage[size];
        }
    };
}
