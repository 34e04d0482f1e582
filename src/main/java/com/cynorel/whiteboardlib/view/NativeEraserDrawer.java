/*
 * Declares a public class NativeEraserDrawer with no members.
 */
package com.cynorel.whiteboardlib.view;

public class NativeEraserDrawer {
}
