/*
 * Protobuf-lite builder that starts from LanguageHint's default instance; its constructor argument
 * is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanOptionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ScanOptionsBuilder(TextDetectorBase ignored) {
      super(LanguageHint.getDefaultInstance());
   }
}
