package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorConfigBuilder extends GeneratedMessageLite.ExtendableBuilder implements MessageLiteOrBuilder {
    public DetectorConfigBuilder(Line marker) {
        super(DetectorConfigOptions.getDefaultInstance());
    }

    public final DetectorConfigBuilder setModelOptions(ModelOptionsBuilder builder) {
        copyOnWrite();
        DetectorConfigOptions.setModelOptions((DetectorConfigOptions) instance, (ModelOptions) builder.build());
        return this;
    }

    public final DetectorConfigBuilder setDetectorOptions(DetectorOptionsBuilder builder) {
        copyOnWrite();
        DetectorConfigOptions.setDetectorOptions((DetectorConfigOptions) instance, (DetectorOptions) builder.build());
        return this;
    }
}
