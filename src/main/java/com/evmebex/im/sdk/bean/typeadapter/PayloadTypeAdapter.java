/*
 * Reads the object form of a message payload into ContentMessage.Payload. The mappings are "M" to
 * content, "CTT" to content type, "ST" to sub type and "EXT" to ext, and other keys are skipped.
 */
package com.evmebex.im.sdk.bean.typeadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.evmebex.im.sdk.bean.ContentMessage;

import java.io.IOException;

public class PayloadTypeAdapter extends TypeAdapter<ContentMessage.Payload> {
    public static final TypeAdapter<ContentMessage.Payload> INSTANCE = new PayloadTypeAdapter().nullSafe();

    @Override
    public void write(JsonWriter out, ContentMessage.Payload value) throws IOException {

    }

    @Override
    public ContentMessage.Payload read(JsonReader in) throws IOException {
        // Lenient mode accepts relaxed syntax such as unquoted names or single-quoted strings. It
        // is set on the caller's reader and is not reset afterwards.
        in.setLenient(true);
        ContentMessage.Payload payload = new ContentMessage.Payload();
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "M":
                    payload.setContent(in.nextString());
                    break;
                case "CTT":
                    payload.setContentType(in.nextInt());
                    break;
                case "ST":
                    // nextString also accepts a bare number, so "ST":3 is stored as the string
                    // "3".
                    payload.setContentSonType(in.nextString());
                    break;
                case "EXT":
                    payload.setExt(in.nextString());
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return payload;
    }
}
