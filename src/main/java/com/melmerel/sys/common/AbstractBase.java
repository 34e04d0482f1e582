/*
 * An empty abstract class with no fields or methods to inherit.
 */
package com.melmerel.sys.common;

public abstract class AbstractBase {
}
