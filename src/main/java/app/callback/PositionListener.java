/*
 * Single-method callback that receives an int position.
 */
package app.callback;

public interface PositionListener {

    void onPosition(int position);
}
