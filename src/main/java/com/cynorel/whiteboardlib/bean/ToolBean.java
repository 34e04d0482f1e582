/*
 * Public record of a tool's category, id, image resource id and name, set once by the constructor.
 */
package com.cynorel.whiteboardlib.bean;

public class ToolBean {
    public int category;

    public int imgResId;

    public String id;

    public String name;

    public ToolBean(int category, String id, int imgResId, String name) {
        this.category = category;
        this.id = id;
        this.imgResId = imgResId;
        this.name = name;
    }
}
