/*
 * Empty class with no fields or methods; it only declares the type.
 */
package com.cynorel.whiteboardlib.view.history;

public class HistoryFactory {
}
