package com.evmebex.android.lib.framework;

/**
 * A small string builder: ZString.get().p(a).p(" ").p(b).string().
 */
public class ZString {

    private final StringBuilder sb = new StringBuilder();

    public static ZString get() {
        return new ZString();
    }

    /** Appends the value ("null" for null, like String.valueOf). */
    public ZString p(Object value) {
        sb.append(value);
        return this;
    }

    public String string() {
        return sb.toString();
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
