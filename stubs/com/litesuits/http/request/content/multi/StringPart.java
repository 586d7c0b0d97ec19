// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): a text field of a multipart body.
package com.litesuits.http.request.content.multi;

public class StringPart {
    final String key;
    final String value;

    public StringPart(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
