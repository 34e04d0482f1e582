package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbbb;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbbe;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbiv;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbiy;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorConfigBuilder extends GeneratedMessageLite.ExtendableBuilder implements MessageLiteOrBuilder {
    public DetectorConfigBuilder(Line marker) {
        super(DetectorConfigOptions.getDefaultInstance());
    }

    public final DetectorConfigBuilder setModelOptions(zbiv builder) {
        zbn();
        DetectorConfigOptions.setModelOptions((DetectorConfigOptions) zba, (zbiy) builder.zbk());
        return this;
    }

    public final DetectorConfigBuilder setDetectorOptions(zbbb builder) {
        zbn();
        DetectorConfigOptions.setDetectorOptions((DetectorConfigOptions) zba, (zbbe) builder.zbk());
        return this;
    }
}
