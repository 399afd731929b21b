/*
 * Generic wrapper: the status fields come from Response and the typed payload from result.
 */
package net.zennelia.lib.core.bean;

/**
 * An answer whose payload the server sends under result.
 */
public class BaseResponse<T> extends Response {
    private T result;

    public T getResult() {
        return result;
    }
}
