/*
 * Enum verifier that accepts only the numbers 0 and 2, exposed as INSTANCE.
 */
package app.text.proto;

import com.google.protobuf.Internal;

public final class LevelValidator implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new LevelValidator();

    public LevelValidator() {
    }

    @Override
    public final boolean isInRange(int i) {
        // For example, isInRange(2) is true, while isInRange(1) and isInRange(-1) are false.
        return i == 0 || i == 2;
    }
}
