/*
 * Receives either a String result through onSuccess2 or an error message through onError.
 */
package app.callback;

public interface StringResultListener {

    void onSuccess2(String value);

    void onError(String error);
}
