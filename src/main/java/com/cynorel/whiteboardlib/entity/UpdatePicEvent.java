/*
 * Mutable holder of a type, a position, a path and a rotation. The three-argument constructor
 * leaves rotation at 0, while the four-argument one sets it too. Setters can change any field
 * afterwards.
 */
package com.cynorel.whiteboardlib.entity;

public class UpdatePicEvent {
    private int type;
    private int position;
    private String path;
    private int rotation;

    public UpdatePicEvent(int type, int position, String path) {
        this.type = type;
        this.position = position;
        this.path = path;
    }

    /**
     * rotation is stored as given, and nothing here limits it to a range.
     */
    public UpdatePicEvent(int type, int position, String path, int rotation) {
        this.type = type;
        this.position = position;
        this.path = path;
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
