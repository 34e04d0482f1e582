/*
 * Single-method callback that is invoked with a long timestamp.
 */
package app.text.proto;

public interface FrameCallback {
   void onTimestamp(long timestamp);
}
