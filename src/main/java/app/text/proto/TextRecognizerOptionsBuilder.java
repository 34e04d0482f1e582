package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class TextRecognizerOptionsBuilder extends zbue implements zbvy {
   public TextRecognizerOptionsBuilder(TextRecognizerOptionsSource ignored) {
      super(TextRecognizerOptions.getDefaultInstance());
   }
}
