// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): a request parameter.
package com.litesuits.http.data;

public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }

    @Override
    public String toString() { return name + "=" + value; }
}
