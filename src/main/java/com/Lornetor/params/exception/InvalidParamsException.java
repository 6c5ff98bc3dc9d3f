/*
 * Unchecked exception that carries a message, for rejecting invalid parameters without a throws
 * clause.
 */
package com.Lornetor.params.exception;

public class InvalidParamsException extends RuntimeException {
    public InvalidParamsException(String detailMessage) {
        super(detailMessage);
    }
}
