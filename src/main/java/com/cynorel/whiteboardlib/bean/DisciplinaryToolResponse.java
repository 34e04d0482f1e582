/*
 * Models a response envelope: a code, a state string, a success flag and a list of
 * DisciplinaryToolData items. Each item carries an id, a file type, a name, a cover path, a list
 * of PreviewItem entries and a selection flag. Each preview entry holds a file path, two ids and a
 * sort number. All three types only store and return values, and none of them checks or reorders
 * the data.
 */
package com.cynorel.whiteboardlib.bean;

import java.util.List;

public class DisciplinaryToolResponse {
    private String code;
    /**
     * Null when never set. Check it before iterating.
     */
    private List<DisciplinaryToolData> data;
    private String state;
    /**
     * Primitive, so it reads false when the value is missing.
     */
    private boolean success;

    public String getCode() {
        return code;
    }

    public List<DisciplinaryToolData> getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DisciplinaryToolData> data) {
        this.data = data;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One entry of the data list. Its isSelected flag sits beside the received fields and changes
     * only through setSelected.
     */
    public static class DisciplinaryToolData {
        private int id;
        private String fileType;
        private String resourceName;
        private String coverPath;
        /**
         * Entries are kept in the order given. sortNum is carried, but nothing in this class sorts
         * by it.
         */
        private List<PreviewItem> previewList;
        /**
         * The field is named isSelected while the bean property is selected. Tools that map by
         * field name see isSelected, and tools that use JavaBean accessors see selected.
         */
        private boolean isSelected;

        public String getCoverPath() {
            return coverPath;
        }

        public String getFileType() {
            return fileType;
        }

        public int getId() {
            return id;
        }

        public List<PreviewItem> getPreviewList() {
            return previewList;
        }

        public String getResourceName() {
            return resourceName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPreviewList(List<PreviewItem> previewList) {
            this.previewList = previewList;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public static class PreviewItem {
        private int id;
        private String filePath;
        private int resourceId;
        /**
         * An ordering key stored as given. Callers that need this order must sort by it
         * themselves.
         */
        private int sortNum;

        public String getFilePath() {
            return filePath;
        }

        public int getId() {
            return id;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }
    }
}
