/*
 * Protobuf-lite builder for TextRecognizerOptions, which that message's dynamicMethod creates with
 * null; its argument is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextRecognizerOptionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public TextRecognizerOptionsBuilder(TextRecognizerOptionsSource ignored) {
      super(TextRecognizerOptions.getDefaultInstance());
   }
}
