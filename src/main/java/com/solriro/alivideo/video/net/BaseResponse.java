/*
 * Generic API result envelope holding a numeric status code, a typed payload and a message; it has
 * no setters, so instances are built through create, which writes the private fields directly.
 */
package com.solriro.alivideo.video.net;

public class BaseResponse<T> implements Response {

    public static final int CODE_FAILED = -1;
    public static final int CODE_TOKEN_ERROR = 9997;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TOKEN_EXPIRED = 5;

    private int code;
    private T result;
    private String message;

    public static <T> BaseResponse<T> create(T result, int code, String message) {
        BaseResponse<T> response = new BaseResponse<>();
        response.code = code;
        response.result = result;
        response.message = message;
        return response;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isTokenError() {
        // Only code 0 counts as success, while both 9997 and 5 count as token errors; a response
        // with code 5 therefore gives isSuccess false and isTokenError true.
        return CODE_TOKEN_ERROR == code || CODE_TOKEN_EXPIRED == code;
    }
}
