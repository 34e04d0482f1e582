/*
 * Holds three ToolsItem lists (all tools, cross-device tools and user tools) plus an int type. All
 * fields start null or 0 and are set only through setters. The getters return the stored list
 * references, so edits to a returned list change what this object holds.
 */
package com.cynorel.whiteboardlib.entity;

import java.util.ArrayList;

public class ToolsParseParent {
    ArrayList<ToolsItem> allList;
    ArrayList<ToolsItem> crossDeviceList;
    int type;
    ArrayList<ToolsItem> userToolList;


    public ArrayList<ToolsItem> getUserToolList() {
        return userToolList;
    }

    public ArrayList<ToolsItem> getAllList() {
        return allList;
    }

    public ArrayList<ToolsItem> getCrossDeviceList() {
        return crossDeviceList;
    }

    public int getType() {
        return type;
    }

    public void setAllList(ArrayList<ToolsItem> allList) {
        this.allList = allList;
    }

    public void setCrossDeviceList(ArrayList<ToolsItem> crossDeviceList) {
        this.crossDeviceList = crossDeviceList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserToolList(ArrayList<ToolsItem> userToolList) {
        this.userToolList = userToolList;
    }
}
