/*
 * Callback interface whose single method receives a ScanResult.
 */
package app.text.proto;

public interface ResultListener {
   void onResult(ScanResult result);
}
