/*
 * Protobuf-lite message with a one-of value, a repeated entries list and a lazily computed
 * initialization flag. The runtime reads the flag through dynamicMethod and writes it back in the
 * default branch. Other cases return the default instance, fresh instances, a
 * TextRecognizerOptionsBuilder and the schema description.
 */
package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaeb;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextRecognizerOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final TextRecognizerOptions DEFAULT_INSTANCE = new TextRecognizerOptions();
   private Object value_;
   /**
    * 0 means no one-of case is set, and value_ is then unused.
    */
   private int valueCase_ = 0;
   /**
    * 2 is neither 0 nor 1, so the first initialization check computes the result and stores it.
    */
   private byte memoizedIsInitialized = 2;
   private Internal.ProtobufList entries_ = GeneratedMessageLite.emptyProtobufList();

   public static TextRecognizerOptions getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // MethodToInvoke in declaration order, counted from 1.
      int methodToInvoke = method.ordinal() + 1;
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            return this.memoizedIsInitialized;
         case 3:
            // The class object in the array gives the runtime the message type of one of the
            // fields.
            Object[] objects = new Object[]{"", "", "", zbaeb.class};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new TextRecognizerOptions();
         case 5:
            return new TextRecognizerOptionsBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            // A null argument records 0 and any other argument records 1; every other unlisted
            // request also returns null here.
            this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
            return null;
      }
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(TextRecognizerOptions.class, DEFAULT_INSTANCE);
   }
}
