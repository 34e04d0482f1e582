/*
 * Builder starting from ParagraphOptions' default instance; the Paragraph argument is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ParagraphBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ParagraphBuilder(Paragraph marker) {
        super(ParagraphOptions.getDefaultInstance());
    }
}
