/*
 * A Gson adapter that converts between a BlankEntity and a flat JSON object of six fields. Writing
 * emits the fields in a fixed order from the getters, or a JSON null for a null entity. Reading
 * accepts each field as either a number or a string, skips JSON nulls so their setters are never
 * called, and ignores unknown names. All string fields go through text(), so 42 and "42" both
 * become "42".
 */
package app.core.gson;

import com.evmebex.greendao.model.BlankEntity;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a black-list entry of the server ({user_id, username, gender, avatar, gouhao, update_time};
 * numbers or strings) into a BlankEntity of the signed-in user, and writes it back the same way.
 */
public class BlankEntityTypeAdapter extends TypeAdapter<BlankEntity> {

    @Override
    public void write(JsonWriter out, BlankEntity e) throws IOException {
        if (e == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("user_id").value(e.getUser_id());
        out.name("username").value(e.getUsername());
        out.name("gender").value(e.getGender());
        out.name("avatar").value(e.getAvatar());
        out.name("gouhao").value(e.getGouhao());
        out.name("update_time").value(e.getUpdate_time());
        out.endObject();
    }

    @Override
    public BlankEntity read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        BlankEntity e = new BlankEntity();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // A null value leaves the entity's default in place; it still has to be consumed, or
            // the next nextName() would find a value where it expects a name.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                continue;
            }
            switch (name) {
                case "user_id":
                    e.setUser_id(text(in));
                    break;
                case "username":
                    e.setUsername(text(in));
                    break;
                case "gender":
                    // gender is read as text and then parsed, so 1, 1.0 and "1" all give 1 and 2.7
                    // is cut to 2; a non-numeric string throws NumberFormatException.
                    e.setGender((int) Double.parseDouble(text(in)));
                    break;
                case "avatar":
                    e.setAvatar(text(in));
                    break;
                case "gouhao":
                    e.setGouhao(text(in));
                    break;
                case "update_time":
                    e.setUpdate_time(text(in));
                    break;
                default:
                    // An unknown key's value is consumed whole, nested objects included, so the
                    // reader stays on the next name.
                    in.skipValue();
            }
        }
        in.endObject();
        return e;
    }

    /** A value as text; whole numbers (an untyped answer turned back into JSON gives 42.0) without ".0". */
    private static String text(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NUMBER) {
            double d = in.nextDouble();
            // The rint check keeps fractions: 1.5 comes back as "1.5", while 42.0 becomes "42".
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return in.nextString();
    }
}
