/*
 * Holds one path point's x and y coordinates and an integer status.
 */
package com.cynorel.whiteboardlib.view;

/**
 * 路径点的信息
 */
public class PathPoint {

    public float x;
    public float y;
    public int status;

    @Override
    public String toString() {
        return "x-" + x + "-y-" + y + "-status-" + status;
    }

}
