package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ScanResultBuilder extends zbue implements zbvy {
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
