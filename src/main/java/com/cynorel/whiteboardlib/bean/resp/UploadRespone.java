/*
 * Declares an empty response type that has no fields or methods.
 */
package com.cynorel.whiteboardlib.bean.resp;

public class UploadRespone {
}
