/*
 * Empty package-private class with no fields or methods.
 */
package com.cynorel.whiteboardlib.view;

class MagnifierPop$1 {
}
