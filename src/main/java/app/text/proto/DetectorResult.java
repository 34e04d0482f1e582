/*
 * Protobuf-lite message with two nested fields, a boolean and a string label, whose initialization
 * state is computed lazily. The runtime reads memoizedIsInitialized through dynamicMethod and
 * writes it back through the same method's default branch. The other cases return the registered
 * default instance, fresh instances, a DetectorResultBuilder or the schema description.
 */
package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zblo;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbny;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorResult extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final DetectorResult DEFAULT_INSTANCE = new DetectorResult();
   private int bitField0_;
   private zblo box_;
   private zbny contour_;
   private boolean confident_;
   /**
    * 2 is neither 0 nor 1, so the first initialization check computes the answer and then stores
    * it.
    */
   private byte memoizedIsInitialized = 2;
   private String label_ = "";

   public static DetectorResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // MethodToInvoke in declaration order, counted from 1.
      int methodToInvoke = method.ordinal() + 1;
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            // Returns the cached byte, which is 2 until the runtime has stored a result.
            return this.memoizedIsInitialized;
         case 3:
            Object[] objects = new Object[]{"", "", "", "", ""};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new DetectorResult();
         case 5:
            return new DetectorResultBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            // A null argument records 0 (not initialized) and any other argument records 1; every
            // other unlisted request also passes here and gets null.
            this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
            return null;
      }
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(DetectorResult.class, DEFAULT_INSTANCE);
   }
}
