/*
 * Bounded map of pending frames keyed by their timestamp. addFrame and removeFrame are both
 * synchronized on the buffer, so calls from different threads never interleave their size checks
 * and updates.
 */
package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbcq;

import java.util.HashMap;
import java.util.Map;

public final class FrameBuffer {
   public final Map frames;
   public final int capacity;

   public FrameBuffer(int capacity) {
      this.capacity = capacity;
      this.frames = new HashMap();
   }

   public final synchronized void removeFrame(long frameTimestamp) {
      this.frames.remove(frameTimestamp);
   }

   public final synchronized boolean addFrame(Object frame, long frameTimestamp) {
      // The full check uses ==. With capacity 2 and frames stored at 100 and 200, adding 300 is
      // refused, and so is re-adding 100, although that would only replace an entry.
      if (this.frames.size() == this.capacity) {
         zbcq.zba.zbc(this, "Buffer is full. Drop frame " + frameTimestamp);
         return false;
      } else {
         // The long key is boxed, and a timestamp already present is overwritten rather than added
         // twice.
         this.frames.put(frameTimestamp, frame);
         return true;
      }
   }
}
