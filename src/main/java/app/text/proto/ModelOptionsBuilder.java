/*
 * Builder for ModelOptions messages starting from its default instance; the constructor argument
 * is unused.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ModelOptionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public ModelOptionsBuilder(Object ignored) {
      super(ModelOptions.getDefaultInstance());
   }
}
