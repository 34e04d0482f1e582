/*
 * Immutable holder for one frame's bytes, zbcr format, timestamp, pixel format and rotation, built
 * by FrameBuilder.build(). The getters return the stored fields unchanged. The data array is kept
 * by reference, so later writes to that array show through getData().
 */
package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbcr;

public final class Frame {
   public final byte[] data;
   public final zbcr format;
   public final long timestampUs;
   public final int pixelFormat;
   public final int rotation;

   public Frame(byte[] data, long timestampUs, zbcr format, int pixelFormat, int rotation) {
      this.data = data;
      this.timestampUs = timestampUs;
      this.format = format;
      this.pixelFormat = pixelFormat;
      this.rotation = rotation;
   }

   public final long getTimestampUs() {
      return this.timestampUs;
   }

   public final zbcr getFormat() {
      return this.format;
   }

   public final byte[] getData() {
      return this.data;
   }

   public final int getPixelFormat() {
      return this.pixelFormat;
   }

   public final int getRotation() {
      return this.rotation;
   }
}
