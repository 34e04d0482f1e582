/*
 * Protobuf-lite builder for ResultInfo, which ResultInfo's dynamicMethod creates with null; the
 * argument is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResultHeaderBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ResultHeaderBuilder(ResultHeader ignored) {
      super(ResultInfo.getDefaultInstance());
   }
}
