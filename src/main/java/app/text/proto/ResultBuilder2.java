package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ResultBuilder2 extends zbue implements zbvy {
    public ResultBuilder2(Span marker) {
        super(TextResult.getDefaultInstance());
    }
}
