/*
 * Holds one browser tab's state: the page url, given at construction or set later, and the title
 * and icon, which stay null until their setters are called.
 */
package com.cynorel.whiteboardlib.entity;

import android.graphics.Bitmap;

/** One browser tab: the page url, its title and its icon. */
public class BrowserMessage {
    private String url;
    private String title;
    private Bitmap icon;

    public BrowserMessage() {
    }

    public BrowserMessage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
