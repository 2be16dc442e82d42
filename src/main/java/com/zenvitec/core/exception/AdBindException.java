/*
 * Checked exception built from either a message or a wrapped cause.
 */
package com.zenvitec.core.exception;

public class AdBindException extends Exception {
    public AdBindException(String message) {
        super(message);
    }

    public AdBindException(Throwable cause) {
        super(cause);
    }
}
