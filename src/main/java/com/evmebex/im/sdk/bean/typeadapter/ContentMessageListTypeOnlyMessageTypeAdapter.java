/*
 * A reduced list reader that fills each ContentMessage with nothing but its message type from
 * "MT". It suits callers that only need to sort or count messages by type. Every other message
 * key, and the top-level "I" and "OFF" keys, is skipped with skipValue(), so those fields of the
 * body and its messages remain unset. The outer and inner loops follow the same structure as
 * ContentMessageListTypeAdapter.
 */
package com.evmebex.im.sdk.bean.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.ContentMessageListBody;

import java.io.IOException;
import java.util.ArrayList;

public class ContentMessageListTypeOnlyMessageTypeAdapter extends TypeAdapter<ContentMessageListBody> {
    public static final TypeAdapter<ContentMessageListBody> INSTANCE = new ContentMessageListTypeOnlyMessageTypeAdapter().nullSafe();

    @Override
    public void write(JsonWriter out, ContentMessageListBody value) throws IOException {

    }

    @Override
    public ContentMessageListBody read(JsonReader in) throws IOException {
        ContentMessageListBody contentMessageListBody = new ContentMessageListBody();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "M":
                    ArrayList<ContentMessage> list = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        in.beginObject();
                        ContentMessage contentMessage = new ContentMessage();
                        while (in.hasNext()) {
                            switch (in.nextName()) {
                                case "MT":
                                    // nextInt also accepts a quoted number, so "MT":"2" and "MT":2
                                    // both give 2. A non-numeric value throws and ends the read.
                                    contentMessage.setMessageTypeValue(in.nextInt());
                                    break;
                                default:
                                    in.skipValue();
                                    break;
                            }
                        }
                        // Messages are kept in array order, one per element, even when "MT" is
                        // absent.
                        list.add(contentMessage);
                        in.endObject();
                    }
                    contentMessageListBody.setMessages(list);
                    in.endArray();
                    break;

                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return contentMessageListBody;
    }
}
