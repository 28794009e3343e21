/*
 * Wraps the outcome of a call: the SUCCESS factories set success to true and attach the data,
 * while ERROR sets only the message, leaving success false and data null.
 */
package com.zensalor.iphone.microfinance.service.domain;

import java.io.Serializable;

/**
 * Dubbo 接口的统一返回
 */
public class Result<T> implements Serializable {

    private boolean success;
    private String message;
    private T data;

    /**
     * Equivalent to SUCCESS(null): success is true and both data and message are null.
     */
    public static <T> Result<T> SUCCESS() {
        return SUCCESS(null);
    }

    public static <T> Result<T> SUCCESS(T data) {
        Result<T> result = new Result<>();
        result.success = true;
        result.data = data;
        return result;
    }

    public static <T> Result<T> ERROR(String message) {
        Result<T> result = new Result<>();
        result.message = message;
        return result;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
