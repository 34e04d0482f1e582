/*
 * Protobuf-lite builder wrapping DetectorOptions' default instance; DetectorOptions' dynamicMethod
 * creates it with null, which is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorOptionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public DetectorOptionsBuilder(DetectorOptionsBase ignored) {
      super(DetectorOptions.getDefaultInstance());
   }
}
