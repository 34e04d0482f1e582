/*
 * Builder starting from LanguageHintOptions' default instance; its Callback2 constructor argument
 * is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LanguageHintBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LanguageHintBuilder(Callback2 marker) {
        super(LanguageHintOptions.getDefaultInstance());
    }
}
