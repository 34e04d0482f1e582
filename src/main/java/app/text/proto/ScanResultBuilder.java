/*
 * Builder for ScanOptions, returned by ScanOptions.newBuilder(). Each setter first calls
 * copyOnWrite, then builds the builder it was given. It stores the result through ScanOptions'
 * static setters, which also set the matching presence flag.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanResultBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ScanResultBuilder(FrameCallbackBase ignored) {
      super(ScanOptions.getDefaultInstance());
   }

   public final ScanResultBuilder setBox(DetectorConfigBuilder value) {
      // Needed before the static setter writes super.instance; without it a message already
      // returned by build() could be changed.
      this.copyOnWrite();
      ScanOptions.setTiming((ScanOptions)super.instance, (DetectorConfigOptions)value.build());
      return this;
   }

   public final ScanResultBuilder setContour(ListenerBuilder value) {
      this.copyOnWrite();
      ScanOptions.setExtras((ScanOptions)super.instance, (DetectorConfig)value.build());
      return this;
   }
}
