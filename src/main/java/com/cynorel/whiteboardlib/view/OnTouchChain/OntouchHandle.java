/*
 * Link in a touch-handling chain: handles an event and accepts the next link.
 */
package com.cynorel.whiteboardlib.view.OnTouchChain;

public interface OntouchHandle {
    public void handleEvent(Object obj);
    public void setNext(OntouchHandle next);
}
