/*
 * Protobuf-lite enum verifier that accepts the numbers 0 through 4 and rejects every other value,
 * for example 5 or -1.
 */
package app.text.proto;

import com.google.protobuf.Internal;

public final class FiveStateChecker implements Internal.EnumVerifier {
   public static final Internal.EnumVerifier INSTANCE = new FiveStateChecker();

   @Override
   public final boolean isInRange(int number) {
      return number == 0 || number == 1 || number == 2 || number == 3 || number == 4;
   }
}
