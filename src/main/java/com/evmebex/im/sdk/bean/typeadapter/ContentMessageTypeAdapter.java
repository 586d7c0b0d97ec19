/*
 * Reads one message object into a ContentMessage, mapping the short wire keys to setters. The keys
 * are "T" conversation id, "MT" and "PT" type values, "S" and "R" ids, "ro" role, "CT" timestamp,
 * "U" uuid, "P" payload and "offline". The mapping matches the inner loop of
 * ContentMessageListTypeAdapter. Keys not listed are skipped so the reader stays aligned.
 */
package com.evmebex.im.sdk.bean.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.evmebex.im.sdk.bean.ContentMessage;

import java.io.IOException;

public class ContentMessageTypeAdapter extends TypeAdapter<ContentMessage> {
    public static final TypeAdapter<ContentMessage> INSTANCE = new ContentMessageTypeAdapter().nullSafe();

    @Override
    public void write(JsonWriter out, ContentMessage value) throws IOException {

    }

    @Override
    public ContentMessage read(JsonReader in) throws IOException {
        ContentMessage contentMessage = new ContentMessage();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "T":
                    contentMessage.setConversationId(in.nextString());
                    break;
                case "MT":
                    contentMessage.setMessageTypeValue(in.nextInt());
                    break;
                case "PT":
                    contentMessage.setPayloadTypeValue(in.nextInt());
                    break;
                case "S":
                    contentMessage.setSenderId(in.nextLong());
                    break;
                case "R":
                    contentMessage.setReceiverId(in.nextLong());
                    break;
                case "ro":
                    contentMessage.setRole(in.nextString());
                    break;
                case "CT":
                    // The timestamp is kept as text, so a numeric "CT" such as 1700 is stored as
                    // "1700", because nextString accepts numbers.
                    contentMessage.setTimestampStr(in.nextString());
                    break;
                case "U":
                    contentMessage.setUuid(in.nextString());
                    break;
                case "P":
                    // The payload stays an unparsed string here. PayloadTypeAdapter is the reader
                    // for its object form.
                    contentMessage.setPayloadStr(in.nextString());
                    break;
                case "offline":
                    contentMessage.setOffline(in.nextBoolean());
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return contentMessage;
    }
}
