/*
 * Unchecked exception that carries a message and an optional int code; the message-only
 * constructor leaves the code at 0.
 */
package com.zensalor.iphone.microfinance.service.exception;

public class MicrofinanceException extends RuntimeException {

    /**
     * Defaults to 0, so an unset code cannot be told apart from an explicit 0.
     */
    private int code;

    public MicrofinanceException(String message) {
        super(message);
    }

    public MicrofinanceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public MicrofinanceException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
