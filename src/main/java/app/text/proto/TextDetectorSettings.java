package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuk;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbut;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class TextDetectorSettings extends zbuk implements zbvy {
   private static final TextDetectorSettings DEFAULT_INSTANCE = new TextDetectorSettings();
   private int bitField0_;
   private long longValue_;
   private zbut entries_ = zbuk.zby();

   public static TextDetectorSettings getDefaultInstance() {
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
            return new TextDetectorSettings();
         case 5:
            return new TextDetectorBuilder(null);
         case 6:
            return DEFAULT_INSTANCE;
         default:
            return null;
      }
   }

   static {
      zbuk.zbD(TextDetectorSettings.class, DEFAULT_INSTANCE);
   }
}
