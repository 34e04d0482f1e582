/*
 * Callback fired when the roam viewpoint changes.
 */
package com.cynorel.whiteboardlib.view;

public interface RoamMapListener {

    /**
     * 视角发生改变
     */
    public void onRoamChanged();
}
