// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): a failed request (no connection, I/O error, HTTP error status, cancel).
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(String message) { super(message); }
    public HttpException(String message, Throwable cause) { super(message, cause); }
}
