/*
 * Protobuf-lite builder that starts from Result's default instance; its constructor argument is
 * never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResultBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ResultBuilder(ResultBase ignored) {
      super(Result.getDefaultInstance());
   }
}
