package com.garderex.peach.model;

/**
 * Async result channel for the model fetch and save methods. Exactly one of the two methods is
 * called per request.
 */
public interface Callback<T> {

    /**
     * 调用成功。
     *
     * @param result 结果。
     */
    void success(T result);

    /**
     * 调用失败。
     *
     * @param code   错误代码。
     * @param reason 错误原因。
     */
    void failure(int code, String reason);

}
