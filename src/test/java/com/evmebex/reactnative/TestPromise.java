/*
 * Lets a test call a module method directly and then read the outcome from public fields. Every
 * reject overload ends in reject(String, String), so rejected, code and message are set whatever
 * form the module used. Throwables are kept only as their String.valueOf text, and user-info maps
 * are dropped.
 */
package com.evmebex.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** Records how a native module settled the promise JS handed it. */
public class TestPromise implements Promise {
    /**
     * Neither resolve nor reject clears the other's fields, so a promise settled twice shows both
     * resolved and rejected.
     */
    public Object value;
    public String code;
    public String message;
    public boolean resolved;
    public boolean rejected;

    @Override public void resolve(Object value) { this.value = value; resolved = true; }
    @Override public void reject(String code, String message) { this.code = code; this.message = message; rejected = true; }
    @Override public void reject(String code, Throwable throwable) { reject(code, String.valueOf(throwable)); }
    @Override public void reject(String code, String message, Throwable throwable) { reject(code, message); }
    @Override public void reject(Throwable throwable) { reject(null, String.valueOf(throwable)); }
    @Override public void reject(Throwable throwable, WritableMap userInfo) { reject(throwable); }
    /**
     * The cast picks reject(String, String) among the two-argument overloads that a bare null
     * would leave ambiguous.
     */
    @Override public void reject(String code, WritableMap userInfo) { reject(code, (String) null); }
    @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { reject(code, throwable); }
    @Override public void reject(String code, String message, WritableMap userInfo) { reject(code, message); }
    @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { reject(code, message); }
    @Override public void reject(String message) { reject(null, message); }
}
