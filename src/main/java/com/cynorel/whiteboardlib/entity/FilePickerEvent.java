/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.cynorel.whiteboardlib.entity;

public class FilePickerEvent {
}
