/*
 * Protobuf-lite builder that starts from ScanRequest's default instance; its constructor argument
 * is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ScanRequestBuilder(ScanConfigBase ignored) {
      super(ScanRequest.getDefaultInstance());
   }
}
