/*
 * Protobuf-lite builder for TextDetectorSettings, which that message's dynamicMethod creates with
 * null; the argument is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextDetectorBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public TextDetectorBuilder(TextDetectorHolder ignored) {
      super(TextDetectorSettings.getDefaultInstance());
   }
}
