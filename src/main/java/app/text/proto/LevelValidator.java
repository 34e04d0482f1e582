package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuo;

public final class LevelValidator implements zbuo {
    public static final zbuo INSTANCE = new LevelValidator();

    public LevelValidator() {
    }

    @Override
    public final boolean zba(int i) {
        return i == 0 || i == 2;
    }
}
