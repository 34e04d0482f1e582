/*
 * Groups a systemType with a selectType, a bizType, a tool id list or a toolbar id list. Each of
 * the three constructors sets its own subset and leaves the rest null. No getters are declared.
 */
package com.cynorel.whiteboardlib.entity;

import java.util.List;

public class PostObject {
    String systemType;
    String selectType;
    String bizType;
    List<String> toolIds;
    List<String> toolbarIds;

    public PostObject(String systemType, String bizType, List<String> toolbarIds) {
        this.systemType = systemType;
        this.bizType = bizType;
        this.toolbarIds = toolbarIds;
    }

    public PostObject(String systemType, String selectType) {
        this.systemType = systemType;
        this.selectType = selectType;
    }

    /**
     * The argument order is systemType, bizType, selectType, toolIds. This differs from the
     * two-string constructor, whose second argument is selectType.
     */
    public PostObject(String systemType, String bizType, String selectType, List<String> toolIds) {
        this.toolIds = toolIds;
        this.systemType = systemType;
        this.selectType = selectType;
        this.bizType = bizType;
    }
}
