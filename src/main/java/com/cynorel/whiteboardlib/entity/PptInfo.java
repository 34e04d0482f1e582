/*
 * Holds a page count, a file name and thumbnail strings. The Gson SerializedName tags bind them to
 * the JSON keys PageCount, FileName and Thumbnails.
 */
package com.cynorel.whiteboardlib.entity;

import com.google.gson.annotations.SerializedName;

public class PptInfo {
    @SerializedName(value = "PageCount")
    private int pageCount;
    @SerializedName(value = "FileName")
    private String fileName;
    @SerializedName(value = "Thumbnails")
    private String[] thumbnails;

    public String getFileName() {
        return fileName;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Returns the array itself, so changes the caller makes to it change this object.
     */
    public String[] getThumbnails() {
        return thumbnails;
    }
}
