/*
 * Builds TextResult messages from TextResult's default instance; TextResult passes null for the
 * ignored Span argument.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResultBuilder2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ResultBuilder2(Span marker) {
        super(TextResult.getDefaultInstance());
    }
}
