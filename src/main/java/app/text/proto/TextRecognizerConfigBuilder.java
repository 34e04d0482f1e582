/*
 * Builder for TextRecognizerConfig messages that starts from its default instance; the constructor
 * never reads its argument.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextRecognizerConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public TextRecognizerConfigBuilder(Object ignored) {
      super(TextRecognizerConfig.getDefaultInstance());
   }
}
