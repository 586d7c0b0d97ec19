/*
 * Turns a JSON object into a ContentMessageListBody by streaming it with Gson's JsonReader rather
 * than by reflection, so single- and two-letter wire keys map onto named setters. The top level
 * gives "M" (the array of messages), "I" (a sequence number) and "OFF" (an offline count). Each
 * element of "M" is read in a nested loop with the same key mapping as ContentMessageTypeAdapter,
 * so a change to one should be mirrored in the other. Unknown keys at either level are skipped,
 * and only reading is implemented.
 */
package com.evmebex.im.sdk.bean.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.ContentMessageListBody;

import java.io.IOException;
import java.util.ArrayList;

public class ContentMessageListTypeAdapter extends TypeAdapter<ContentMessageListBody> {
    /**
     * nullSafe() wraps the adapter, so a JSON null becomes a null body without entering read(),
     * and one shared instance serves all callers.
     */
    public static final TypeAdapter<ContentMessageListBody> INSTANCE = new ContentMessageListTypeAdapter().nullSafe();

    @Override
    public void write(JsonWriter out, ContentMessageListBody value) throws IOException {

    }

    @Override
    public ContentMessageListBody read(JsonReader in) throws IOException {
        ContentMessageListBody contentMessageListBody = new ContentMessageListBody();
        in.beginObject();
        while (in.hasNext()) {
            // Every key must consume its value. The default skipValue() keeps the reader aligned,
            // because nextName() throws if the previous value was never read.
            switch (in.nextName()) {
                case "M":
                    // A fresh list is built for each "M" key. If "M" appeared twice, the second
                    // array would replace the first through setMessages.
                    ArrayList<ContentMessage> list = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        in.beginObject();
                        ContentMessage contentMessage = new ContentMessage();
                        // Values are pulled with typed readers. A JSON null under a key such as
                        // "T" makes nextString throw, and a number too large for an int makes
                        // nextInt throw, which aborts the whole list.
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
                                    // Sender and receiver ids are read as long, so ids above the
                                    // int range are kept whole.
                                    contentMessage.setSenderId(in.nextLong());
                                    break;
                                case "R":
                                    contentMessage.setReceiverId(in.nextLong());
                                    break;
                                case "ro":
                                    contentMessage.setRole(in.nextString());
                                    break;
                                case "CT":
                                    contentMessage.setTimestampStr(in.nextString());
                                    break;
                                case "U":
                                    contentMessage.setUuid(in.nextString());
                                    break;
                                case "P":
                                    // The payload is stored as a raw string and not parsed here.
                                    // If the payload were a nested object instead of a string,
                                    // nextString would throw.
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
                        list.add(contentMessage);
                        in.endObject();
                    }
                    contentMessageListBody.setMessages(list);
                    in.endArray();
                    break;
                case "I":
                    contentMessageListBody.setSeq(in.nextInt());
                    break;
                case "OFF":
                    // This count is read as an int, while each message's own "offline" flag is
                    // read as a boolean.
                    contentMessageListBody.setOffline(in.nextInt());
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        // Consuming the closing brace leaves the reader positioned after this object for whatever
        // encloses it.
        in.endObject();
        return contentMessageListBody;
    }
}
