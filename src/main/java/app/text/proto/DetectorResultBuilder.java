/*
 * Protobuf-lite builder wrapping DetectorResult's default instance; DetectorResult's dynamicMethod
 * creates it with null, which is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorResultBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public DetectorResultBuilder(DetectorResultBase ignored) {
      super(DetectorResult.getDefaultInstance());
   }
}
