/*
 * Pairs HTTP status codes and a few custom negative or zero codes with named outcomes;
 * valueOf(int) maps a raw code to one of them.
 */
package com.Lornetor.request_client.consts;

public enum ResponseFlow {

    // default flow
    OK(200),
    CREATED(201),
    ACCEPTED(202),
    NOT_MODIFIED(304),

    BAD_REQUEST(400),
    FORBIDDEN(403),
    NOT_FOUND(404),
    CONFLICT(409),
    UNPROCESSABLE_ENTITY(422),
    SERVER_ERROR(500),

    // cutomized flow
    RE_LOGIN(-10),
    RETRY(-11),
    CANCEL(401),
    DEFAULT(0);

    private int code;

    ResponseFlow(int code) {
        this.code = code;
    }

    public int get() {
        return code;
    }

    /**
     * Codes of 500 or more become SERVER_ERROR. Lower codes take the first constant with an equal
     * code, or DEFAULT if none matches. So 401 gives CANCEL, 418 gives DEFAULT and 503 gives
     * SERVER_ERROR.
     */
    public static ResponseFlow valueOf(int code) {
        if (code < 500) {
            for (ResponseFlow r : ResponseFlow.values()) {
                if (r.get() == code) {
                    return r;
                }
            }
            return DEFAULT;
        } else {
            return SERVER_ERROR;
        }
    }
}
