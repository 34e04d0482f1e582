/*
 * Declares an abstract type with no members or behaviour.
 */
package com.cynorel.whiteboardlib.popuwindow;

public abstract class PopupBase {
}
