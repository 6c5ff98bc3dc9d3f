/*
 * Carries a ResponseFlow status with a message; since it extends Throwable rather than Exception,
 * catch (Exception) blocks do not catch it.
 */
package com.Lornetor.request_client;

import com.Lornetor.request_client.consts.ResponseFlow;

public class RequestError extends Throwable {
    private ResponseFlow status;

    public RequestError(ResponseFlow status, String message) {
        super(message);
        this.status = status;
    }

    public ResponseFlow getCode() {
        return status;
    }

    public void setCode(ResponseFlow code) {
        this.status = code;
    }
}
