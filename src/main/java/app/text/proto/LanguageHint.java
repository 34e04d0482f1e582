package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuk;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class LanguageHint extends zbuk implements zbvy {
    private static final LanguageHint DEFAULT_INSTANCE;
    private int bitField0;
    private boolean enabled_;
    private String tag_;

    public LanguageHint() {
        this.tag_ = "";
    }

    public static LanguageHint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // i selects the operation: 1 initialization flag, 3 message info, 4 new message, 5 new builder, 6 default instance.
    @Override
    public final Object zbb(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", ""};
            return zbuk.zbA(DEFAULT_INSTANCE, "", objArr);
        } else if (i2 == 3) {
            return new LanguageHint();
        } else {
            if (i2 == 4) {
                return new ScanOptionsBuilder(null);
            }
            if (i2 != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }

    static {
        LanguageHint languageHint = new LanguageHint();
        DEFAULT_INSTANCE = languageHint;
        zbuk.zbD(LanguageHint.class, languageHint);
    }
}
