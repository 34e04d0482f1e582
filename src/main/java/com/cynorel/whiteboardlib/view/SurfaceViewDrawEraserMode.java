/*
 * Declares a class in the view package with no fields or methods.
 */
package com.cynorel.whiteboardlib.view;

public class SurfaceViewDrawEraserMode {
}
