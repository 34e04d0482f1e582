package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanResultBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ScanResultBuilder(FrameCallbackBase ignored) {
      super(ScanOptions.getDefaultInstance());
   }

   public final ScanResultBuilder setBox(DetectorConfigBuilder value) {
      this.zbn();
      ScanOptions.setTiming((ScanOptions)super.zba, (ScanRegion)value.zbk());
      return this;
   }

   public final ScanResultBuilder setContour(ContourBuilder value) {
      this.zbn();
      ScanOptions.setExtras((ScanOptions)super.zba, (DetectorConfig)value.zbk());
      return this;
   }
}
