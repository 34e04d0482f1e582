/*
 * Single-method callback that receives one int value.
 */
package app.callback;

public interface IntListener {

    void onInt(int value);
}
