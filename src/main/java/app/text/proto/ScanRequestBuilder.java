package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ScanRequestBuilder extends zbue implements zbvy {
   public ScanRequestBuilder(ScanConfigBase ignored) {
      super(ScanRequest.getDefaultInstance());
   }
}
