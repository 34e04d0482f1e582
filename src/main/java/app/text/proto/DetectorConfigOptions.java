package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Extendable message holding the model options and the detector options that
 * {@link DetectorConfigBuilder} sets.
 */
public final class DetectorConfigOptions extends GeneratedMessageLite.ExtendableMessage implements MessageLiteOrBuilder {
   private static final DetectorConfigOptions DEFAULT_INSTANCE = new DetectorConfigOptions();
   private int bitField0_;
   private ModelOptions modelOptions_;
   private DetectorOptions detectorOptions_;

   public static DetectorConfigOptions getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setModelOptions(DetectorConfigOptions options, ModelOptions modelOptions) {
      modelOptions.getClass();
      options.modelOptions_ = modelOptions;
      options.bitField0_ |= 1;
   }

   public static void setDetectorOptions(DetectorConfigOptions options, DetectorOptions detectorOptions) {
      detectorOptions.getClass();
      options.detectorOptions_ = detectorOptions;
      options.bitField0_ |= 2;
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
            Object[] objects = new Object[]{"bitField0_", "modelOptions_", "detectorOptions_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001", objects);
         case 4:
            return new DetectorConfigOptions();
         case 5:
            return new DetectorConfigBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(DetectorConfigOptions.class, DEFAULT_INSTANCE);
   }
}
