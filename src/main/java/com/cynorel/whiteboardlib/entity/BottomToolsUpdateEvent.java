/*
 * Carries a list of ids, holding the given list reference rather than a copy.
 */
package com.cynorel.whiteboardlib.entity;

import java.util.List;

public class BottomToolsUpdateEvent {
    List<String> ids;

    public BottomToolsUpdateEvent(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getIds() {
        return ids;
    }
}
