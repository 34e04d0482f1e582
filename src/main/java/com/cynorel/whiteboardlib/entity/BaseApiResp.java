/*
 * Adds success and message checks to a response. Success means code is 0, so the inherited default
 * code of -1 reads as failure.
 */
package com.cynorel.whiteboardlib.entity;

public class BaseApiResp<T> extends HttpResponse<T> {

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return msg;
    }
}
