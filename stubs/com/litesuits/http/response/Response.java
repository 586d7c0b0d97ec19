// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): what came back for a request.
package com.litesuits.http.response;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;

public class Response<T> {
    private final AbstractRequest<T> request;
    private HttpStatus httpStatus;
    private T result;
    private HttpException exception;

    public Response(AbstractRequest<T> request) { this.request = request; }

    public AbstractRequest<T> getRequest() { return request; }
    public HttpStatus getHttpStatus() { return httpStatus; }
    public void setHttpStatus(HttpStatus httpStatus) { this.httpStatus = httpStatus; }
    public T getResult() { return result; }
    public void setResult(T result) { this.result = result; }
    public HttpException getException() { return exception; }
    public void setException(HttpException exception) { this.exception = exception; }
}
