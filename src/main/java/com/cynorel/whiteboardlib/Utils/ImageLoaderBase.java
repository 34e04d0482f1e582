/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.cynorel.whiteboardlib.Utils;

public abstract class ImageLoaderBase {
}
