// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib, not served here): one picked
// media file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * This stub's LocalMedia is Serializable, whereas PictureSelector's LocalMedia implements
 * Parcelable.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String realPath;
    private String mimeType;
    private long size;

    public LocalMedia() {
    }

    public LocalMedia(String realPath, String mimeType) {
        this.path = realPath;
        this.realPath = realPath;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file's absolute path on the device. */
    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
