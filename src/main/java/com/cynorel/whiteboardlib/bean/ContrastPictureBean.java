/*
 * Pairs an image path with a rotation for an image element. The three constructors let a caller
 * give neither value, only the path, or both. The class has no serialVersionUID, so the JVM
 * derives one from the class shape.
 */
package com.cynorel.whiteboardlib.bean;

import java.io.Serializable;

public class ContrastPictureBean implements Serializable {
    /**
     * 填充image元素中的bitmap路径
     */
    private String path;

    /**
     * 填充image元素中的旋转角度
     */
    private int rotation;

    /**
     * Leaves path null and rotation 0. The one-argument form also leaves rotation at 0.
     */
    public ContrastPictureBean() {
    }

    public ContrastPictureBean(String path) {
        this.path = path;
    }

    public ContrastPictureBean(String path, int rotation) {
        this.path = path;
        this.rotation = rotation;
    }

    public String getPath() {
        return path;
    }

    public int getRotation() {
        return rotation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
