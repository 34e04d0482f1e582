/*
 * Pairs a title with a list of ToolsItem. The no-argument constructor leaves both null, and the
 * getter and setter pass the list reference without copying it.
 */
package com.cynorel.whiteboardlib.entity;

import java.util.ArrayList;

public class ToolsListBean {
    ArrayList<ToolsItem> toolsItems;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ToolsItem> getToolsItems() {
        return toolsItems;
    }

    public void setToolsItems(ArrayList<ToolsItem> toolsItems) {
        this.toolsItems = toolsItems;
    }

    public ToolsListBean() {
    }

    public ToolsListBean(String title,ArrayList<ToolsItem> toolsItems) {
        this.title = title;
        this.toolsItems = toolsItems;
    }
}
