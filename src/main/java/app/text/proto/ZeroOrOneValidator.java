package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuo;

public final class ZeroOrOneValidator implements zbuo {
   public static final zbuo INSTANCE = new ZeroOrOneValidator();

   @Override
   public final boolean zba(int number) {
      return number == 0 || number == 1;
   }
}
