/*
 * Protobuf-lite message holding a long timestamp, a repeated info list and presence bits. It
 * always reports itself initialized. Its dynamicMethod serves the registered default instance,
 * fresh instances, a ResultHeaderBuilder and the schema description.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResultInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final ResultInfo DEFAULT_INSTANCE = new ResultInfo();
   private int bitField0_;
   private long timestamp_;
   /**
    * Starts as the library's shared empty list, so a new instance has no entries and allocates no
    * list of its own.
    */
   private Internal.ProtobufList info_ = GeneratedMessageLite.emptyProtobufList();

   public static ResultInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // MethodToInvoke in declaration order, counted from 1.
      int methodToInvoke = method.ordinal() + 1;
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            // No field is examined, so every instance answers 1.
            return (byte)1;
         case 3:
            Object[] objects = new Object[]{"", "", ""};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new ResultInfo();
         case 5:
            return new ResultHeaderBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            // Setting the initialized flag and any other request fall through to null.
            return null;
      }
   }

   static {
      // Runs at class load, making the default instance available to lookups by class.
      GeneratedMessageLite.registerDefaultInstance(ResultInfo.class, DEFAULT_INSTANCE);
   }
}
