/*
 * A lighter variant of the list reader that keeps, for each message, only the sub type found
 * inside its payload. Each "P" value arrives as a string holding JSON, so it is parsed a second
 * time with JSONObject, and its "ST" entry is placed on a new Payload. All other message keys and
 * all top-level keys except "M" are skipped, so the sequence number and offline count are never
 * set.
 */
package com.evmebex.im.sdk.bean.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.ContentMessageListBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class ContentMessageListTypeOnlyContentSonTypeAdapter extends TypeAdapter<ContentMessageListBody> {
    public static final TypeAdapter<ContentMessageListBody> INSTANCE = new ContentMessageListTypeOnlyContentSonTypeAdapter().nullSafe();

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
                                case "P":
                                    try {
                                        // The string is consumed before it is parsed. The reader
                                        // therefore advances past "P" even when the parse below
                                        // fails.
                                        String json = in.nextString();
                                        JSONObject jsonObject = new JSONObject(json);
                                        String st = jsonObject.optString("ST");
                                        ContentMessage.Payload payload = new ContentMessage.Payload();
                                        // Only the sub type is copied. Content, content type and
                                        // ext on this Payload stay unset.
                                        payload.setContentSonType(st);
                                        contentMessage.setPayload(payload);
                                    } catch (JSONException e ){
                                        e.printStackTrace();
                                    }

                                    break;
                                default:
                                    in.skipValue();
                                    break;
                            }
                        }
                        // A message is added even when it had no "P" key, so the list always has
                        // one entry per array element.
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
