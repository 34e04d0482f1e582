/*
 * Protobuf-lite message with a presence bit field and three nested fields of types zbef, zbel and
 * zbei. The runtime works it through dynamicMethod, which serves the shared default instance,
 * fresh instances, a DetectorOptionsBuilder and the schema description. The static block registers
 * the default instance under the class.
 */
package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbef;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbei;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbel;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DetectorOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final DetectorOptions DEFAULT_INSTANCE = new DetectorOptions();
   /**
    * Presence bits for the optional fields; every bit is clear in a new instance.
    */
   private int bitField0_;
   private zbef primary_;
   private zbel secondary_;
   private zbei tertiary_;

   public static DetectorOptions getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      // MethodToInvoke in declaration order, counted from 1.
      int methodToInvoke = method.ordinal() + 1;
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            // Returns 1 unconditionally, so the runtime's initialization check succeeds without
            // inspecting any field.
            return (byte)1;
         case 3:
            Object[] objects = new Object[]{"", "", "", ""};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new DetectorOptions();
         case 5:
            return new DetectorOptionsBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            // Setting the initialized flag and any other request end here and get null.
            return null;
      }
   }

   static {
      // Runs once when the class loads, so the default instance can be looked up by class.
      GeneratedMessageLite.registerDefaultInstance(DetectorOptions.class, DEFAULT_INSTANCE);
   }
}
