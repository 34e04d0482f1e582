/*
 * Mutable builder that collects frame fields through chained setters and copies them into a new
 * Frame on build(). Any field never set stays null or 0, and one builder can build several frames
 * in turn.
 */
package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbcr;

public final class FrameBuilder {
   public byte[] data;
   public zbcr format;
   public long timestampUs;
   public int pixelFormat;
   public int rotation;

   public final FrameBuilder setData(byte[] data) {
      this.data = data;
      return this;
   }

   public final FrameBuilder setFormat(zbcr format) {
      this.format = format;
      return this;
   }

   public final FrameBuilder setTimestamp(long timestampUs) {
      this.timestampUs = timestampUs;
      return this;
   }

   public final Frame build() {
      // Each call hands the current data array to the new Frame without copying, so frames built
      // from one builder can share a buffer.
      return new Frame(this.data, this.timestampUs, this.format, this.pixelFormat, this.rotation);
   }

   public final FrameBuilder setRotation(int rotation) {
      this.rotation = rotation;
      return this;
   }

   // The argument is ignored; the pixel format is always 2.
   public final FrameBuilder setPixelFormat(int pixelFormat) {
      this.pixelFormat = 2;
      return this;
   }
}
