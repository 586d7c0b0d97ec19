/*
 * Retrofit converter that reads the whole response body as text and, when it parses as a JSON
 * object, builds the result from that object's "errcode", "errmsg" and "data" fields. The data
 * field is handled by its first character: an object is read into T through the type adapter, an
 * array is decoded with the type reported by typeOfT on an empty result, and anything else is
 * stored as a string. Each branch that produces a result copies the code and the message onto it.
 * Text that is not a JSON object, or data that yields no result, falls back to a plain adapter
 * read of the full text.
 */
package com.evmebex.android.lib.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.evmebex.android.lib.retrofit.RichHttpResult;
import com.evmebex.android.lib.utils.AppUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T extends RichHttpResult> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Reads one value with the adapter and rejects trailing content. The body is closed in
     * finally, even when reading fails.
     */
    private T simpleGet(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so every later read must use dataString; this is why the
        // fallback wraps it in a new body.
        String dataString = value.string();
        // A parse failure is swallowed and leaves jsonObject null, which sends the text to the
        // fallback at the end.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(dataString);
        } catch (JSONException e) {
        }
        if (jsonObject != null) {
            // Missing keys give "" and 0. A nested object or array comes back as its JSON text,
            // and that text is what the first-character checks below inspect.
            String ret = jsonObject.optString("data");
            int errorCode = jsonObject.optInt("errcode");
            String errorMsg = jsonObject.optString("errmsg");

            if (ret.length() > 0) {
                T result = null;
                try {
                    // Example: data {"id":1} is read by the adapter straight into T, so the
                    // object's own fields fill the result. A text such as "{abc" fails here, is
                    // printed, and leaves result null.
                    if (ret.startsWith("{")) {
                        try {
                            JsonReader jsonReader = gson.newJsonReader(new StringReader(ret));
                            result = adapter.read(jsonReader);
                            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonIOException("JSON document was not fully consumed.");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (ret.startsWith("[")) {
                        try {
                            // Reading "{}" gives an empty T with default fields, which then serves
                            // as the carrier for typeOfT and realData.
                            JsonReader jsonReader = gson.newJsonReader(new StringReader("{}"));
                            result = adapter.read(jsonReader);
                            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonIOException("JSON document was not fully consumed.");
                            }
                            Type type = result.typeOfT();
                            result.setRealData(gson.fromJson(ret, type));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //String类型取值
                        try {
                            JsonReader jsonReader = gson.newJsonReader(new StringReader("{}"));
                            result = adapter.read(jsonReader);
                            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonIOException("JSON document was not fully consumed.");
                            }
                            // Example: data "ok" is stored as "ok", and a number 42 is stored as
                            // the string "42", because optString turns it into text.
                            result.setRealData(ret);
                        } catch (Exception e) {
                        }
                    }
                    // If parsing failed and result is still null, finally closes the body and
                    // control drops through to the fallback, which reparses the full text.
                    if (result != null) {
                        result.setErrorCode(errorCode);
                        result.setErrorMsg(errorMsg);
                        if(AppUtils.isDebugable()){
                            result.setDataJson(ret);
                        }
                        return result;
                    }
                } finally {
                    value.close();
                }
            } else {
                // A missing or empty "data" gives an empty result holding only the code and the
                // message. For example, {"errcode":0} gives code 0 and message "".
                T result = null;
                try {
                    JsonReader jsonReader = gson.newJsonReader(new StringReader("{}"));
                    result = adapter.read(jsonReader);
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                    result.setErrorCode(errorCode);
                    result.setErrorMsg(errorMsg);
                } finally {
                    value.close();
                }
                return result;
            }

        }
        // Reached for text that is not a JSON object, or for data that produced no result. The
        // original body is already consumed, so a new one is built from dataString with the same
        // content type.
        return simpleGet(ResponseBody.create(value.contentType(), dataString));
    }
}
