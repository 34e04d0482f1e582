/*
 * Mutable holder for a URL, an fsName, an int type, a local File and an extension name. One
 * constructor takes a File and type instead of a URL, one adds currentExtensionName to the URL,
 * fsName and type, and one sets only url. Skipped fields start null or 0 until a setter changes
 * them.
 */
package com.cynorel.whiteboardlib.entity;

import java.io.File;

public class PreviewFileEvent {
    private String url;
    private String fsName;
    private int type;
    private File currentExtensionFile;
    private String currentExtensionName;

    public PreviewFileEvent(String url, String fsName, int type) {
        this.url = url;
        this.fsName = fsName;
        this.type = type;
    }

    /**
     * Leaves url and fsName null, so getUrl returns null for events built this way.
     */
    public PreviewFileEvent(File currentExtensionFile, int type) {
        this.currentExtensionFile = currentExtensionFile;
        this.type = type;
    }

    public PreviewFileEvent(String url, String fsName, int type, String currentExtensionName) {
        this.url = url;
        this.fsName = fsName;
        this.type = type;
        this.currentExtensionName = currentExtensionName;
    }

    public PreviewFileEvent(String url) {
        this.url = url;
    }

    public String getCurrentExtensionName() {
        return currentExtensionName;
    }

    public void setCurrentExtensionName(String currentExtensionName) {
        this.currentExtensionName = currentExtensionName;
    }

    public File getCurrentExtensionFile() {
        return currentExtensionFile;
    }

    public void setCurrentExtensionFile(File currentExtensionFile) {
        this.currentExtensionFile = currentExtensionFile;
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
}
