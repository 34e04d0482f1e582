/*
 * Describes one background option (type code, color string, name and path) plus two selection
 * flags. isSelectUI drives the display and isSelect holds the state. The two flags are set
 * separately, and this class does not keep them in step. The fields are public as well as having
 * accessors, and the setters add nothing beyond the assignment.
 */
package com.cynorel.whiteboardlib.bean;

public class BgBean {

    public int bgType;
    public String color;
    public String name;
    public String path;
    /**
     *  背景被选中后的UI显示
     */
    public boolean isSelectUI = false;

    /**
     * Independent of isSelectUI, and both start false. Update each one explicitly when the
     * selection changes.
     */
    public boolean isSelect = false;

    public int getBgType() {
        return bgType;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSelectUI() {
        return isSelectUI;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectUI(boolean selectUI) {
        isSelectUI = selectUI;
    }
}
