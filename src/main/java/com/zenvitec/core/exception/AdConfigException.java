/*
 * Checked exception carrying only a message.
 */
package com.zenvitec.core.exception;

public class AdConfigException extends Exception {
    public AdConfigException(String message) {
        super(message);
    }
}
