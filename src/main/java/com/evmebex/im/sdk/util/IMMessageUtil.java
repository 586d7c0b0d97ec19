/*
 * Decodes raw IM packets into message objects. fromBytes reads a four-byte header holding the
 * length, then a type byte and a format byte, skips to the end of the header line, reads the
 * payload, and unzips it when the format is GZip. It then dispatches by packet type: a JSON parser
 * for content messages, a protobuf parser for the game packets, and a JSON body parser for the
 * rest. The game parser keeps a static flag between calls, so a request-ack packet changes how the
 * next response is marked.
 */
package com.evmebex.im.sdk.util;

import com.google.gson.Gson;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.sdk.bean.CMDMessageBody;
import com.evmebex.im.sdk.bean.ContentMessageListBody;
import com.evmebex.im.sdk.bean.HeartbeatMessageBody;
import com.evmebex.im.sdk.bean.IMGameMessage;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.IMProtoMessage;
import com.evmebex.im.sdk.bean.MessageBody;
import com.evmebex.im.sdk.bean.ResponseMessageBody;
import com.evmebex.im.sdk.constant.PacketFormat;
import com.evmebex.im.sdk.constant.PacketType;
import com.evmebex.improto.IMProto;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 *      说明：消息转换工具类
 */
public class IMMessageUtil {

    private static final String TAG = "IMMessageUtil";
    // set when a PTJING_REQ_ACK arrives, consumed by the next PTJING_RES
    private static int isack;

    /**
     * Only null or empty input throws; every later failure, including a truncated stream or bad
     * JSON, is swallowed and null is returned. For example, a header that decodes to length 10
     * with only 6 bytes left after the header line fails the length check and gives null.
     */
    public static Object fromBytes(final byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            throw new IllegalArgumentException("No message bytes.");
        }
        DataInputStream dis = null;
        Object object = null;
        try {
            dis = new DataInputStream(new ByteArrayInputStream(bytes));
            byte[] header = new byte[4];
            dis.readFully(header);
            byte packetType = dis.readByte();
            // Types outside 0..100 are rejected before any payload is read.
            if (packetType < 0 || packetType > 100) {
                throw new IOException("Unsupported packet type " + packetType + ".");
            }
            byte packetFormat = dis.readByte();
            // Bytes between the format byte and CR LF are discarded, so the payload starts right
            // after them and available() below counts only what remains.
            skipToLineFeed(dis);
            int length = IMUtil.parsePacketLength(header);
            if (length < 0 || length > dis.available()) {
                throw new IOException("Invalid packet length " + length + ".");
            }
            byte[] data = new byte[length];
            dis.readFully(data);
            if (packetFormat == PacketFormat.GZip.getValue()) {
                data = IMUtil.unGZip(data);
            }
            // A null result from unGZip stops parsing.
            if (data == null) {
                return null;
            }
            if (PacketType.fromValue(packetType) == PacketType.ContentMessage) {
                object = parseContentMessage(packetType, packetFormat, data);
            }
            // The four game packet types go to parseGameMessage; all others except ContentMessage
            // go to parseMessage.
            if (PacketType.fromValue(packetType) == PacketType.PTJING_REQ
                    || PacketType.fromValue(packetType) == PacketType.PTJING_REQ_ACK
                    || PacketType.fromValue(packetType) == PacketType.PTJING_RES
                    || PacketType.fromValue(packetType) == PacketType.PTJING_RES_ACK) {
                object = parseGameMessage(packetType, packetFormat, data);
            } else if (PacketType.fromValue(packetType) != PacketType.ContentMessage) {
                object = parseMessage(packetType, packetFormat, data);
            }

        } catch (Exception e) {
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception e) {
            }
        }
        return object;
    }


    /**
     * Parses the whole payload as IMProtoMessage JSON; other types give null. Gson errors
     * propagate to fromBytes, which returns null.
     */
    private static IMProtoMessage parseContentMessage(final int packetType, int packetFormat, byte[] data) {
        PacketType type = PacketType.fromValue(packetType);
        IMProtoMessage message = null;
        if (type != null) {
            switch (type) {
                case ContentMessage:
                    Gson gson = new Gson();
                    Reader reader = new InputStreamReader(new ByteArrayInputStream(data));
                    message = gson.fromJson(reader, IMProtoMessage.class);
                    break;
                default:
                    break;
            }
        }
        return message;
    }

    /**
     * Only PTJING_RES produces a message. PTJING_REQ_ACK just sets the flag and returns null,
     * while PTJING_REQ and PTJING_RES_ACK return null and leave the flag unchanged. A response
     * copies the flag into message.isack, and the finally block resets it to 0 even if protobuf
     * parsing fails. So the sequence REQ_ACK, RES, RES marks the first response 1 and the second
     * 0.
     */
    private static IMGameMessage parseGameMessage(final int packetType, int packetFormat, byte[] data) {
        PacketType type = PacketType.fromValue(packetType);
        IMGameMessage message = null;
        if (type == PacketType.PTJING_RES) {
            try {
                IMProto.JingResponse jingResponse = IMProto.JingResponse.parseFrom(data);
                if (jingResponse == null) return null;
                message = new IMGameMessage();
                message.seq = jingResponse.getI();
                message.uuid = jingResponse.getID();
                message.service = jingResponse.getService();
                message.path = jingResponse.getPath();
                message.isack = isack;
                message.setPacketType(type);
                message.code = jingResponse.getCode();
                message.msg = jingResponse.getMessage();
                if(jingResponse.getData()!=null)
                    message.data = jingResponse.getData().toStringUtf8();
                LogUtils.e("CATGAME", "PATH-->" + message.path + "\nDATA-->" + message.data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                isack = 0;
            }
        }else if(type == PacketType.PTJING_REQ_ACK){
            isack = 1;
        }
        return message;
    }

    /**
     * Maps the type to a body class: Response and ContentMessage_ACK to ResponseMessageBody, both
     * heartbeat types to HeartbeatMessageBody, SysCMD to CMDMessageBody, and ContentMessageList to
     * ContentMessageListBody. Unmapped types return null. A mapped type always returns a message,
     * even when the body fails to parse; in that case the body is left unset.
     */
    private static IMMessage parseMessage(final int packetType, int packetFormat, byte[] data) {
        PacketType type = PacketType.fromValue(packetType);
        Class destClass = null;
        IMMessage message = null;
        if (type != null) {
            switch (type) {
                case Response:
                    destClass = ResponseMessageBody.class;
                    break;
                case HeartbeatReq:
                case HeartbeatResp:
                    destClass = HeartbeatMessageBody.class;
                    break;
                case SysCMD:
                    destClass = CMDMessageBody.class;
                    break;
                case ContentMessageList:
                    destClass = ContentMessageListBody.class;
                    break;
                case ContentMessage_ACK:
                    destClass = ResponseMessageBody.class;
                    break;
                default:
                    break;
            }
        }
        if (destClass != null) {
            message = new IMMessage();
            message.setPacketType(type);
            PacketFormat format = PacketFormat.fromValue(packetFormat);
            // An unrecognized format byte is recorded as Plain.
            if (format == null) {
                format = PacketFormat.Plain;
            }
            message.setPacketFormat(format);
            try {
                if (destClass == ContentMessageListBody.class) {
                    // Content lists keep the raw payload bytes instead of a JSON body.
                    message.setPacketBytes(data);
                }else{
                    Gson gson = new Gson();
                    Reader reader = new InputStreamReader(new ByteArrayInputStream(data));
                    MessageBody body = (MessageBody) gson.fromJson(reader, destClass);
                    message.setBody(body);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppUtils.isDebugable();
        return message;
    }

    /**
     * Recurses byte by byte until a '\r' is read and the byte after it is '\n'. Reaching the end
     * of the stream throws EOFException, which fromBytes turns into null.
     */
    private static void skipToLineFeed(final DataInputStream inputStream) throws IOException {
        if (inputStream.readByte() == '\r' && inputStream.readByte() == '\n') {
            return;
        }
        skipToLineFeed(inputStream);
    }

}
