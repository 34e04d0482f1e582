/*
 * Empty interface declaring no methods; implementing it requires no code.
 */
package com.cynorel.whiteboardlib.view.history;

public interface HstoryOperate {
}
