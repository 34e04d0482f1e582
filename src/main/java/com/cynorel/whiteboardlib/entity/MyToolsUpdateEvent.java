/*
 * Carries a list of ToolsItem. The final field holds the given list reference, so later changes to
 * that list show through getToolsItems.
 */
package com.cynorel.whiteboardlib.entity;

import java.util.List;

public class MyToolsUpdateEvent {
    private final List<ToolsItem> toolsItems;

    public MyToolsUpdateEvent(List<ToolsItem> toolsItems) {
        this.toolsItems = toolsItems;
    }

    public List<ToolsItem> getToolsItems() {
        return toolsItems;
    }
}
