/*
 * Carries a file, an optional JSON string and an int type. The file comes from the constructor.
 * setJsonString and setType return this so they chain, as in new
 * InsertToBoardEvent(f).setType(2).setJsonString(s). Until set, type stays 0 and jsonString stays
 * null.
 */
package com.cynorel.whiteboardlib.entity;

import java.io.File;

public class InsertToBoardEvent {
    File file;
    String jsonString;
    int type = 0;

    public InsertToBoardEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getJsonString() {
        return jsonString;
    }

    public int getType() {
        return type;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public InsertToBoardEvent setJsonString(String jsonString) {
        this.jsonString = jsonString;
        return this;
    }

    public InsertToBoardEvent setType(int type) {
        this.type = type;
        return this;
    }
}
