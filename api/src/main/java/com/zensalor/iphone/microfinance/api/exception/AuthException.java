/*
 * Unchecked exception that carries only a message, so it can be thrown without being declared.
 */
package com.zensalor.iphone.microfinance.api.exception;

public class AuthException extends RuntimeException {

    public AuthException(String message) {
        super(message);
    }
}
