/*
 * Single-method callback that receives one String value.
 */
package app.callback;

public interface StringListener {

    void onString(String value);
}
