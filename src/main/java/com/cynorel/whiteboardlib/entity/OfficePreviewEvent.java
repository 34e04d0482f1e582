/*
 * Mutable holder for a URL, an fsName, an int type, a file path, a preview flag and an extension
 * name. Each constructor fills a different subset: the four-argument one adds filePath, and the
 * five-argument one adds isPreview and currentExtensionName. Fields a constructor skips start as
 * null, 0 or false until a setter changes them.
 */
package com.cynorel.whiteboardlib.entity;

public class OfficePreviewEvent {
    private String url;
    private String fsName;
    private int type;
    private String filePath;
    private boolean isPreview;
    private String currentExtensionName;

    public OfficePreviewEvent(String url, String fsName, int type, String filePath) {
        this.url = url;
        this.fsName = fsName;
        this.type = type;
        this.filePath = filePath;
    }

    public OfficePreviewEvent(String url, String fsName, int type) {
        this.url = url;
        this.fsName = fsName;
        this.type = type;
    }

    public OfficePreviewEvent(String url, String fsName, int type, boolean isPreview, String currentExtensionName) {
        this.url = url;
        this.fsName = fsName;
        this.type = type;
        this.isPreview = isPreview;
        this.currentExtensionName = currentExtensionName;
    }

    /**
     * Only url is set here; fsName, type and the rest keep their defaults.
     */
    public OfficePreviewEvent(String url) {
        this.url = url;
    }

    public String getCurrentExtensionName() {
        return currentExtensionName;
    }

    public void setCurrentExtensionName(String currentExtensionName) {
        this.currentExtensionName = currentExtensionName;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFsName() {
        return fsName;
    }

    public void setFsName(String fsName) {
        this.fsName = fsName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
