/*
 * Protobuf-lite builder for ResultMessage, which that message's dynamicMethod creates with null;
 * the argument is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResultDetailBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ResultDetailBuilder(DetectorResultHolder ignored) {
      super(ResultMessage.getDefaultInstance());
   }
}
