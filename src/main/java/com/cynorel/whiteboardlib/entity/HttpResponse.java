/*
 * Generic response holder with a message that defaults to empty, a code that defaults to -1, and a
 * typed data payload.
 */
package com.cynorel.whiteboardlib.entity;

public class HttpResponse<T> {

    String msg = "";
    public int code = -1;
    public T data;
}
