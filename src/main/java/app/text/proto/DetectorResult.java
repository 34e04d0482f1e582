package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zblo;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbny;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuk;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class DetectorResult extends zbuk implements zbvy {
   private static final DetectorResult DEFAULT_INSTANCE = new DetectorResult();
   private int bitField0_;
   private zblo box_;
   private zbny contour_;
   private boolean confident_;
   private byte memoizedIsInitialized = 2;
   private String label_ = "";

   public static DetectorResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object zbb(int methodToInvoke, Object arg0, Object arg1) {
      // 1: initialized flag, 3: message info, 4: new message, 5: new builder, 6: default instance
      switch(methodToInvoke) {
         case 1:
            return this.memoizedIsInitialized;
         case 3:
            Object[] objects = new Object[]{"", "", "", "", ""};
            return zbuk.zbA(DEFAULT_INSTANCE, "", objects);
         case 4:
            return new DetectorResult();
         case 5:
            return new DetectorResultBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            this.memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
            return null;
      }
   }

   static {
      zbuk.zbD(DetectorResult.class, DEFAULT_INSTANCE);
   }
}
