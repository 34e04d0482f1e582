package com.cynorel.whiteboardlib.bean;

import android.graphics.Bitmap;

/**
 * Mutable record for a tool entry (id, title, thumbnail string, tool type text, web URL and a
 * Bitmap), set only through setters.
 */
public class WebToolBean {
    private String fileThumbnail;
    /**
     * Defaults to 0 when never set.
     */
    private int id;
    private String title;
    private Bitmap bitmap;
    private String toolType;//模拟实验，白板工具，化学实验
    private String webUrl;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getToolType() {
        return toolType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Stores the Bitmap reference itself; this class never copies or recycles it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFileThumbnail(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Accepts any string, with no check against known tool types.
     */
    public void setToolType(String toolType) {
        this.toolType = toolType;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
