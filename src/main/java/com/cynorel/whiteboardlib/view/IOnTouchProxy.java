/*
 * Empty public interface with no methods to implement or call.
 */
package com.cynorel.whiteboardlib.view;

public interface IOnTouchProxy {
}
