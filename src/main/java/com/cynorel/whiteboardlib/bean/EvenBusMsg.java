/*
 * A generic message in which the int id selects the meaning. Each constructor fills only the
 * fields for one kind of payload: generic data, a file, a bitmap with an optional rectangle, JSON
 * with a tool id, a file-chooser callback, or data with a URL. Every other field stays null, so a
 * receiver must read only the fields that match the id.
 */
package com.cynorel.whiteboardlib.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.File;

public class EvenBusMsg<T> {
    public int id;
    public File file;
    public Bitmap bitmap;
    public T data;
    public String json;
    public ValueCallback<Uri[]> filePathCallback;
    public String fileUrl;
    public String toolId;
    public RectF elementRect;

    public EvenBusMsg(int id) {
        this.id = id;
    }

    public EvenBusMsg(int id, T data) {
        this.id = id;
        this.data = data;
    }

    /**
     * A ValueCallback<Uri[]> is the WebView file-chooser callback. The receiver must eventually
     * invoke it, passing null to cancel.
     */
    public EvenBusMsg(int id, ValueCallback<Uri[]> filePathCallback) {
        this.id = id;
        this.filePathCallback = filePathCallback;
    }

    public EvenBusMsg(int id, File file) {
        this.id = id;
        this.file = file;
    }

    /**
     * Both arguments are stored by reference. The rectangle is not copied, so later changes to it
     * show through this message.
     */
    public EvenBusMsg(int id, Bitmap bitmap, RectF elementRect) {
        this.id = id;
        this.bitmap = bitmap;
        this.elementRect = elementRect;
    }

    public EvenBusMsg(int id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public EvenBusMsg(int id, String json, String toolId) {
        this.id = id;
        this.json = json;
        this.toolId = toolId;
    }

    public EvenBusMsg(int id, T data, String fileUrl) {
        this.id = id;
        this.data = data;
        this.fileUrl = fileUrl;
    }
}
