/*
 * Builder starting from TextStyle's default instance; its Sink constructor argument is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextResultBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TextResultBuilder(Sink marker) {
        super(TextStyle.getDefaultInstance());
    }
}
