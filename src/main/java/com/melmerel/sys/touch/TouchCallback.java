/*
 * Listener that TouchManager.CallBack calls on the main thread for gestures and swipes.
 */
package com.melmerel.sys.touch;

public interface TouchCallback {

    public void onMultiFingersGestureChanged(int gesture, int data, int direction);

    public void onSwipeFromCallbacks(int direction);
}
