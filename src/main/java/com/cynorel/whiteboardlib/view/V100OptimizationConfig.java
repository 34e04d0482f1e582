/*
 * An empty class with no fields or methods.
 */
package com.cynorel.whiteboardlib.view;

public class V100OptimizationConfig {
}
