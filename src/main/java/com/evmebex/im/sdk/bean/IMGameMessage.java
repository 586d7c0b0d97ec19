/*
 * Holds one packet for an IMProto JingRequest or JingResponseAck, plus routing and status fields,
 * and frames that proto as bytes. The caller sets packetType and the matching proto, then build()
 * runs toBytes() and keeps the frame in protoBytes. writeToParcel, readFromParcel and the Parcel
 * constructor move the plain fields and protoBytes in one shared order. The two proto objects are
 * not written, so after a Parcel round trip only protoBytes holds the encoded message.
 */
package com.evmebex.im.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.sdk.constant.PacketFormat;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.im.sdk.util.IMConst;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.improto.IMProto;

import java.io.ByteArrayOutputStream;

public class IMGameMessage implements Parcelable {

    public int seq;

    public String uuid;

    public String service;

    public String path;

    public int isack;

    public PacketType packetType;

    public byte[] protoBytes;

    public IMProto.JingRequest jingRequest;

    public IMProto.JingResponseAck jingResponseAck;

    public long code;

    public String msg;

    public String data;


    /**
     * The frame is taken at this moment, so later setter calls leave protoBytes unchanged until
     * build() runs again.
     */
    public void build(){
        protoBytes = this.toBytes();
    }

    public PacketType getPacketType(){
        return this.packetType;
    }

    public IMGameMessage(){

    }

    public void readFromParcel(Parcel in) {
        seq = in.readInt();
        uuid = in.readString();
        service = in.readString();
        path = in.readString();
        isack = in.readInt();
        int tmpPacketType = in.readInt();
        packetType = tmpPacketType == -1 ? null : PacketType.values()[tmpPacketType];
        protoBytes = in.createByteArray();
        code = in.readLong();
        msg = in.readString();
        data = in.readString();
    }

    public void setJingRequest(IMProto.JingRequest jingRequest) {
        this.jingRequest = jingRequest;
    }

    public void setJingResponseAck(IMProto.JingResponseAck jingResponseAck) {
        this.jingResponseAck = jingResponseAck;
    }

    public void setPacketType(PacketType packetType) {
        this.packetType = packetType;
    }

    /**
     * Frame layout: a length header from IMUtil.buildPacketLength over the payload size, then a
     * packet-type byte, then a format byte that is always Plain, then IMConst.LINE_SEP, then the
     * payload. A 10-byte JingRequest gets a header encoding 10.
     */
    public byte[] toBytes(){
        byte[] result = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] protoULLBytes = null;
            if (this.packetType == PacketType.PTJING_REQ) {
                protoULLBytes = jingRequest.toByteArray();
            } else if (this.packetType == PacketType.PTJING_RES_ACK) {
                protoULLBytes = this.jingResponseAck.toByteArray();
            }

            // Other packet types carry four zero bytes as payload, so their header encodes 4.
            if (null == protoULLBytes) {
                protoULLBytes = new byte[4];
            }

            outputStream.write(IMUtil.buildPacketLength(protoULLBytes.length));
            // The & 0xff keeps only the low 8 bits, so a value of 300 would be written as 44.
            outputStream.write(new byte[]{
                    (byte) (this.packetType.getValue() & 0xff),
                    (byte) (PacketFormat.Plain.getValue() & 0xff)
            });
            outputStream.write(IMConst.LINE_SEP);
            outputStream.write(protoULLBytes);
            result = outputStream.toByteArray();
        } catch (Exception e) {
            LogUtils.showException(e);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seq);
        dest.writeString(uuid);
        dest.writeString(service);
        dest.writeString(path);
        dest.writeInt(isack);
        // Saved by ordinal with -1 for null, so PacketType must keep the same declaration order on
        // the writing and reading sides.
        dest.writeInt(packetType == null ? -1 : packetType.ordinal());
        dest.writeByteArray(protoBytes);
        dest.writeLong(code);
        dest.writeString(msg);
        dest.writeString(data);
    }

    public IMGameMessage(Parcel in) {
        seq = in.readInt();
        uuid = in.readString();
        service = in.readString();
        path = in.readString();
        isack = in.readInt();
        int tmpPacketType = in.readInt();
        packetType = tmpPacketType == -1 ? null : PacketType.values()[tmpPacketType];
        protoBytes = in.createByteArray();
        code = in.readLong();
        msg = in.readString();
        data = in.readString();
    }

    public static final Creator<IMGameMessage> CREATOR = new Creator<IMGameMessage>() {
        @Override
        public IMGameMessage createFromParcel(Parcel in) {
            return new IMGameMessage(in);
        }

        @Override
        public IMGameMessage[] newArray(int size) {
            return new IMGameMessage[size];
        }
    };
}
