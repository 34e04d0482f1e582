/*
 * Declares no methods, so implementing it adds no behaviour or obligations.
 */
package app.callback;

public interface MarkerCallback {

}
