/*
 * Protobuf-lite enum verifier accepting only 0 and 1, passed in ResultMessage's schema; 2 or -1 is
 * rejected.
 */
package app.text.proto;

import com.google.protobuf.Internal;

public final class ZeroOrOneValidator implements Internal.EnumVerifier {
   public static final Internal.EnumVerifier INSTANCE = new ZeroOrOneValidator();

   @Override
   public final boolean isInRange(int number) {
      return number == 0 || number == 1;
   }
}
