package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ListenerBuilder extends zbue implements zbvy {
    public ListenerBuilder(Listener marker) {
        super(DetectorConfig.getDefaultInstance());
    }
}
