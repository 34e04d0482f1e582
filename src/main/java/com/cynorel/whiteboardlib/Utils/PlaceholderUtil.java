package com.cynorel.whiteboardlib.Utils;

/**
 * An abstract class with no members.
 */
public abstract class PlaceholderUtil {

}
