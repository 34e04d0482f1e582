/*
 * Describes one tool entry. It holds either an id with name and image resource ids, or a name with
 * file path and cover path. It also holds an int type and tool type, a recommend value, and four
 * boolean flags. Five constructors cover the resource-id form and the path form. None of them sets
 * toolType, isRecommend or any flag, so these start at 0 or false and change only through setters.
 */
package com.cynorel.whiteboardlib.entity;

public class ToolsItem {
    String id;
    int nameId;
    int resourceId;
    /**
     * Defaults to 1, and only the four-argument constructor or setType changes it.
     */
    int type = 1;
    String toolName;
    String filePath;
    String coverPath;
    boolean isAddToMyTools = false;
    boolean isAddToCrossDeviceTools;
    boolean isAddToBottomTools = false;

    public boolean isAddUser() {
        return isAddUser;
    }

    public void setAddUser(boolean addUser) {
        isAddUser = addUser;
    }

    /**
     * Declared among the accessors, like toolType and isRecommend; like the other flags, it
     * defaults to false.
     */
    boolean isAddUser;

    public String getFilePath() {
        return filePath;
    }


    public boolean isAddToBottomTools() {
        return isAddToBottomTools;
    }

    public void setAddToBottomTools(boolean addToBottomTools) {
        isAddToBottomTools = addToBottomTools;
    }

    public boolean isAddToMyTools() {
        return isAddToMyTools;
    }

    public void setAddToMyTools(boolean addToMyTools) {
        isAddToMyTools = addToMyTools;
    }

    public boolean isAddToCrossDeviceTools() {
        return isAddToCrossDeviceTools;
    }

    public void setAddToCrossDeviceTools(boolean addToCrossDeviceTools) {
        isAddToCrossDeviceTools = addToCrossDeviceTools;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    int toolType;

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    /**
     * This is an int, not a boolean, and nothing here limits its values.
     */
    int isRecommend;

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public ToolsItem(int nameId, int resourceId) {
        this.nameId = nameId;
        this.resourceId = resourceId;
    }

    /**
     * With two strings the order is toolName then filePath. The three-string constructor puts
     * coverPath first, so switching between the two constructors shifts the meaning of each
     * argument.
     */
    public ToolsItem(String toolName, String filePath) {
        this.toolName = toolName;
        this.filePath = filePath;
    }

    public ToolsItem(int nameId, int resourceId, String id) {
        this.nameId = nameId;
        this.resourceId = resourceId;
        this.id = id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getId() {
        return id;
    }

    public int getNameId() {
        return nameId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public ToolsItem(int nameId, int resourceId, String id, int type) {
        this.nameId = nameId;
        this.resourceId = resourceId;
        this.id = id;
        this.type = type;
    }

    public ToolsItem(String coverPath, String toolName, String filePath) {
        this.coverPath = coverPath;
        this.toolName = toolName;
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
