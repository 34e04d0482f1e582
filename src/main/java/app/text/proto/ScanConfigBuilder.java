/*
 * Protobuf-lite builder for ScanConfig, which ScanConfig's dynamicMethod creates with null; the
 * argument is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanConfigBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ScanConfigBuilder(ScanOptionsBase ignored) {
      super(ScanConfig.getDefaultInstance());
   }
}
