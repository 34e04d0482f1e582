/*
 * Protobuf-lite message with presence flags, several nested messages, an int code and a one-of
 * value tracked by valueCase_. ScanResultBuilder changes it only through the static setters, after
 * copyOnWrite. newBuilder reaches that builder through createBuilder, which calls dynamicMethod's
 * new-builder case.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final ScanOptions DEFAULT_INSTANCE = new ScanOptions();
   /**
    * Presence bits. setTiming sets 1 and setExtras sets 8, so after both flags_ is 9.
    * isFlagBit5Set then tests 9 & 0x20 = 0 and returns false.
    */
   private int flags_;
   private Object value_;
   private DetectorConfigOptions timing_;
   private boolean boolValue_;
   private ScanSettings settings_;
   private DetectorConfig extras_;
   private LanguageHint languageHint_;
   private int code_;
   /**
    * 0 means no one-of case is set; value_ holds a Boolean only while the case is 5 or 6.
    */
   private int valueCase_ = 0;
   private byte memoizedIsInitialized = 2;

   public static ScanResultBuilder newBuilder() {
      return (ScanResultBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static ScanOptions getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setExtras(ScanOptions options, DetectorConfig config) {
         // Throws NullPointerException on a null config before anything is assigned, so the field
         // and the flag stay unchanged.
         config.getClass();
         options.extras_ = config;
         options.flags_ |= 8;
   }

   public static void setTiming(ScanOptions options, DetectorConfigOptions region) {
         // Throws on null before the assignment, as in setExtras.
         region.getClass();
         options.timing_ = region;
         options.flags_ |= 1;
   }

   public final int getCode() {
      return this.code_;
   }

   public final boolean getBoolValueSix() {
      // With any case other than 6, including 5, the result is false, never a Boolean from the
      // other case.
      if (this.valueCase_ == 6) {
            return (Boolean)this.value_;
      } else {
            return false;
      }
   }

   public final boolean getBoolValueFive() {
      if (this.valueCase_ == 5) {
            return (Boolean)this.value_;
      } else {
            return false;
      }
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
            Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ""};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new ScanOptions();
         case 5:
            return new ScanResultBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            // A null argument stores 0 and anything else stores 1; other unlisted requests also
            // land here and return null.
            this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
            return null;
      }
   }

   // Presence bit 0x20 of the field flags.
   public final boolean isFlagBit5Set() {
      return (this.flags_ & 0x20) != 0;
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(ScanOptions.class, DEFAULT_INSTANCE);
   }
}
