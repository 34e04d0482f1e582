/*
 * Enum verifier that accepts only the numbers 0 and 1, exposed as INSTANCE.
 */
package app.text.proto;

import com.google.protobuf.Internal;

public final class ModeValidator implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new ModeValidator();

    public ModeValidator() {
    }

    @Override
    public final boolean isInRange(int i) {
        // For example, isInRange(1) is true, but isInRange(2), which LevelValidator accepts, is
        // false.
        return i == 0 || i == 1;
    }
}
