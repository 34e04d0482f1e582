/*
 * Protobuf-lite message with an int status, a zbdg field, a ResultPayload and presence bits. Its
 * dynamicMethod reports it always initialized. It also supplies the default instance, fresh
 * instances, a ResultDetailBuilder and the schema description.
 */
package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbdg;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ResultMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final ResultMessage DEFAULT_INSTANCE = new ResultMessage();
   private int bitField0_;
   private int status_;
   private zbdg meta_;
   private ResultPayload payload_;

   public static ResultMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // MethodToInvoke in declaration order, counted from 1.
      int methodToInvoke = method.ordinal() + 1;
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            // Returns 1 without looking at any field.
            return (byte)1;
         case 3:
            // Passing ZeroOrOneValidator in the schema makes the runtime accept only 0 and 1 for
            // an enum field; any other number read while parsing is not kept as that field's
            // value.
            Object[] objects = new Object[]{"", "", ZeroOrOneValidator.INSTANCE, "", ""};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new ResultMessage();
         case 5:
            return new ResultDetailBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            // Setting the initialized flag and any other request get null.
            return null;
      }
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(ResultMessage.class, DEFAULT_INSTANCE);
   }
}
