/*
 * Lite protobuf message with a boolean field and a string field, driven by the runtime only
 * through dynamicMethod. That method returns the default instance, new empty instances, schema
 * info or a ScanOptionsBuilder. The static block builds and registers the default instance first.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LanguageHint extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final LanguageHint DEFAULT_INSTANCE;
    private int bitField0;
    private boolean enabled_;
    private String tag_;

    public LanguageHint() {
        // Starting tag_ non-null means every new instance, including the default one, holds a
        // string rather than null.
        this.tag_ = "";
    }

    public static LanguageHint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // i selects the operation: 1 initialization flag, 3 message info, 4 new message, 5 new builder, 6 default instance.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        // MethodToInvoke in declaration order, counted from 1.
        int i = method.ordinal() + 1;
        // i2 is the plain ordinal again; a default-instance request has ordinal 5, so i = 6, i2 =
        // 5, and the last branch returns DEFAULT_INSTANCE.
        int i2 = i - 1;
        if (i2 == 0) {
            // Always 1, so the runtime treats every instance as initialized.
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", ""};
            // The runtime uses the default instance, info string and object array to parse and
            // serialize the message.
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
        } else if (i2 == 3) {
            return new LanguageHint();
        } else {
            if (i2 == 4) {
                return new ScanOptionsBuilder(null);
            }
            if (i2 != 5) {
                // Ordinal 1 and anything past 5 fall through to null.
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }

    static {
        LanguageHint languageHint = new LanguageHint();
        // Assigned before registering, since the message-info branch reads DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = languageHint;
        GeneratedMessageLite.registerDefaultInstance(LanguageHint.class, languageHint);
    }
}
