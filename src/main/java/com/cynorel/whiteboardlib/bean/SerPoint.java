package com.cynorel.whiteboardlib.bean;

import java.io.Serializable;

/**
 * One sampled point of a SerPath.
 */
public class SerPoint implements Serializable {
    public float x;
    public float y;

    public SerPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
