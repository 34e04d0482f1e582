/*
 * Builds DetectorConfig messages from DetectorConfig's default instance; DetectorConfig passes
 * null for the ignored constructor argument.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ListenerBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ListenerBuilder(Listener marker) {
        super(DetectorConfig.getDefaultInstance());
    }
}
