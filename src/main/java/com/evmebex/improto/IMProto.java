/*
 * Encodes and decodes three small protobuf messages by hand with CodedOutputStream and
 * CodedInputStream instead of generated classes. Requests and acks are built first, then turned
 * into bytes by toByteArray, which runs a field-writing lambda through the shared write helper.
 * Responses come in through parseFrom, which walks tags until the input ends. Every writer skips
 * fields that hold their default value (0, empty string, empty bytes), so a reader that meets an
 * absent field keeps that default. Field 5 is data in a request but code in a response, so bytes
 * of one cannot be read as the other.
 */
package com.evmebex.improto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The protobuf messages of the IM game channel ("jing" packets): a request to a game service path,
 * its response (code, message, data) and the acknowledgement of a response. Fields:
 * I (1, sequence), ID (2, uuid), service (3), path (4), then code (5), message (6) and data (7 bytes)
 * of a response; data is field 5 of a request.
 */
public final class IMProto {
    private IMProto() {
    }

    /**
     * Buffers into memory. The flush is needed because CodedOutputStream keeps its own buffer, and
     * without it the byte array would miss its tail. An IOException is rethrown unchecked so
     * callers need not declare it.
     */
    private static byte[] write(Writer w) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bos);
            w.write(out);
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets each message type supply only its own field writes, while write() owns the stream setup
     * and the flushing.
     */
    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    /** A request to a game service. */
    public static final class JingRequest {
        private final int i;
        private final String id;
        private final String service;
        private final String path;
        private final ByteString data;

        private JingRequest(Builder b) {
            i = b.i;
            id = b.id;
            service = b.service;
            path = b.path;
            data = b.data;
        }

        public int getI() { return i; }
        public String getID() { return id; }
        public String getService() { return service; }
        public String getPath() { return path; }
        public ByteString getData() { return data; }

        public static Builder newBuilder() { return new Builder(); }

        /**
         * Fields with default values are left out. With i at 0, every string empty and no data,
         * the result is an empty array.
         */
        public byte[] toByteArray() {
            return write(out -> {
                if (i != 0) out.writeInt32(1, i);
                if (!id.isEmpty()) out.writeString(2, id);
                if (!service.isEmpty()) out.writeString(3, service);
                if (!path.isEmpty()) out.writeString(4, path);
                if (!data.isEmpty()) out.writeBytes(5, data);
            });
        }

        public static final class Builder {
            private int i;
            private String id = "";
            private String service = "";
            private String path = "";
            private ByteString data = ByteString.EMPTY;

            public Builder setI(int i) { this.i = i; return this; }
            /**
             * A null becomes the empty value, so toByteArray can call isEmpty without a null
             * check.
             */
            public Builder setID(String id) { this.id = id == null ? "" : id; return this; }
            public Builder setService(String service) { this.service = service == null ? "" : service; return this; }
            public Builder setPath(String path) { this.path = path == null ? "" : path; return this; }
            public Builder setData(ByteString data) { this.data = data == null ? ByteString.EMPTY : data; return this; }
            public JingRequest build() { return new JingRequest(this); }
        }
    }

    /** The answer of a game service to a request. */
    public static final class JingResponse {
        /**
         * These fields are set only by parseFrom. A field absent from the bytes keeps these
         * defaults.
         */
        private int i;
        private String id = "";
        private String service = "";
        private String path = "";
        private int code;
        private String message = "";
        private ByteString data = ByteString.EMPTY;

        public int getI() { return i; }
        public String getID() { return id; }
        public String getService() { return service; }
        public String getPath() { return path; }
        public int getCode() { return code; }
        public String getMessage() { return message; }
        public ByteString getData() { return data; }

        public static JingResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            JingResponse r = new JingResponse();
            try {
                CodedInputStream in = CodedInputStream.newInstance(bytes);
                int tag;
                // readTag returns 0 at the end of the input. The field number is the tag shifted
                // right by three: tag 8 is field 1 (wire type 0), and tag 58 is field 7 (58 >>> 3
                // = 7, wire type 2).
                while ((tag = in.readTag()) != 0) {
                    switch (tag >>> 3) {
                        case 1: r.i = in.readInt32(); break;
                        case 2: r.id = in.readString(); break;
                        case 3: r.service = in.readString(); break;
                        case 4: r.path = in.readString(); break;
                        case 5: r.code = in.readInt32(); break;
                        case 6: r.message = in.readString(); break;
                        case 7: r.data = in.readBytes(); break;
                        default:
                            // Unknown fields are skipped. skipField returns false on an end-group
                            // tag, and in that case the fields read so far are returned.
                            if (!in.skipField(tag)) return r;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return r;
        }

        public byte[] toByteArray() {
            return write(out -> {
                if (i != 0) out.writeInt32(1, i);
                if (!id.isEmpty()) out.writeString(2, id);
                if (!service.isEmpty()) out.writeString(3, service);
                if (!path.isEmpty()) out.writeString(4, path);
                if (code != 0) out.writeInt32(5, code);
                if (!message.isEmpty()) out.writeString(6, message);
                if (!data.isEmpty()) out.writeBytes(7, data);
            });
        }
    }

    /** The client's acknowledgement of a response (its sequence and uuid). */
    public static final class JingResponseAck {
        private final int i;
        private final String id;

        private JingResponseAck(int i, String id) {
            this.i = i;
            // A null id is stored as empty, so toByteArray leaves field 2 out.
            this.id = id == null ? "" : id;
        }

        public static JingResponseAck of(int i, String id) {
            return new JingResponseAck(i, id);
        }

        public int getI() { return i; }
        public String getID() { return id; }

        public byte[] toByteArray() {
            return write(out -> {
                if (i != 0) out.writeInt32(1, i);
                if (!id.isEmpty()) out.writeString(2, id);
            });
        }
    }
}
