package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuk;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ScanConfig extends zbuk implements zbvy {
   private static final ScanConfig DEFAULT_INSTANCE = new ScanConfig();
   private int bitField0_;
   private boolean verbose_;
   private String modelName_ = "";

   public static ScanConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object zbb(int methodToInvoke, Object arg0, Object arg1) {
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            return (byte)1;
         case 3:
            Object[] objects = new Object[]{"", "", ""};
            return zbuk.zbA(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new ScanConfig();
         case 5:
            return new ScanConfigBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }

   static {
      zbuk.zbD(ScanConfig.class, DEFAULT_INSTANCE);
   }
}
