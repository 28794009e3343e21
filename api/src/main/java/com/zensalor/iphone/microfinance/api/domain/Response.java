/*
 * Result wrapper for API replies. The constructor is private, so instances come only from the
 * static factories: the SUCCESS forms set success true with optional data and message, and ERROR
 * sets success false with data null and a message.
 */
package com.zensalor.iphone.microfinance.api.domain;

public class Response {
    private boolean success;
    private String message;
    private Object data;

    private Response(boolean success, Object data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public static Response SUCCESS() {
        return new Response(true, null, null);
    }

    public static Response SUCCESS(Object data) {
        return new Response(true, data, null);
    }

    public static Response SUCCESS(Object data, String message) {
        return new Response(true, data, message);
    }

    public static Response ERROR(String message) {
        return new Response(false, null, message);
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
