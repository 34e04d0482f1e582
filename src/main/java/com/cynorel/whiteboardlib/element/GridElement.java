/*
 * Grid element with 20 by 20 cells by default and an eight-float graphicalpoint array; other
 * behaviour comes from BaseRectfElement.
 */
package com.cynorel.whiteboardlib.element;

public class GridElement extends BaseRectfElement {
    public int cellWidth = 20;
    public int cellHeight = 20;

    public GridElement() {
        this.initGraphicalPoints();
    }

    private void initGraphicalPoints() {
        this.graphicalpoint = new float[8];
    }

    @Override
    public int getType() {
        return 13;
    }
}
