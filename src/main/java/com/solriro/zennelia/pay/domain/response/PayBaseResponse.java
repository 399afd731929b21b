/*
 * An immutable holder built by PayManager.post. code is the server's err, an HTTP status, or -1,
 * and result is null whenever the request failed before a JSON object was read.
 */
package com.solriro.zennelia.pay.domain.response;

/** A pay server answer: code 0 is success, message the server's text, result the payload. */
public class PayBaseResponse<T> {
    private int code;
    private String message;
    private T result;

    public PayBaseResponse(int code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
