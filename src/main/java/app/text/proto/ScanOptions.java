package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuk;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ScanOptions extends zbuk implements zbvy {
   private static final ScanOptions DEFAULT_INSTANCE = new ScanOptions();
   private int flags_;
   private Object value_;
   private ScanRegion timing_;
   private boolean boolValue_;
   private ScanSettings settings_;
   private DetectorConfig extras_;
   private LanguageHint languageHint_;
   private int code_;
   private int valueCase_ = 0;
   private byte memoizedIsInitialized = 2;

   public static ScanResultBuilder newBuilder() {
      return (ScanResultBuilder)DEFAULT_INSTANCE.zbq();
   }

   public static ScanOptions getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setExtras(ScanOptions options, DetectorConfig config) {
         config.getClass();
         options.extras_ = config;
         options.flags_ |= 8;
   }

   public static void setTiming(ScanOptions options, ScanRegion region) {
         region.getClass();
         options.timing_ = region;
         options.flags_ |= 1;
   }

   public final int getCode() {
      return this.code_;
   }

   public final boolean getBoolValueSix() {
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
   public final Object zbb(int methodToInvoke, Object arg0, Object arg1) {
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            return this.memoizedIsInitialized;
         case 3:
            Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ""};
            return zbuk.zbA(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new ScanOptions();
         case 5:
            return new ScanResultBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
            return null;
      }
   }

   // Presence bit 0x20 of the field flags.
   public final boolean isFlagBit5Set() {
      return (this.flags_ & 0x20) != 0;
   }

   static {
      zbuk.zbD(ScanOptions.class, DEFAULT_INSTANCE);
   }
}
