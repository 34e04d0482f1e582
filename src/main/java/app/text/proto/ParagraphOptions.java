package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Message with no field its callers read or set: an empty message.
 */
public final class ParagraphOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final ParagraphOptions DEFAULT_INSTANCE = new ParagraphOptions();

   public static ParagraphOptions getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // MethodToInvoke in declaration order, counted from 1.
      int methodToInvoke = method.ordinal() + 1;
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            return (byte)1;
         case 3:
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
         case 4:
            return new ParagraphOptions();
         case 5:
            return new ParagraphBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(ParagraphOptions.class, DEFAULT_INSTANCE);
   }
}
