/*
 * Lite protobuf message with four fields, and the only message here that caches its initialization
 * check. The runtime first asks dynamicMethod for the cached byte; on a miss it computes the
 * answer and hands it back through the store branch. The same method also yields the default
 * instance, new instances, schema info or a BlockBuilder.
 */
package app.text.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbbk;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Symbol extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Symbol DEFAULT_INSTANCE;
    private int bitField0;
    private DetectorOptions bbox_;
    /**
     * 2 is neither 1 nor 0, so the first check finds no cached answer; the runtime then computes
     * one and stores it through the store branch.
     */
    private byte memoizedIsInitialized = 2;
    private TextStyle style_;
    private boolean visible_;
    private zbbk word_;

    public Symbol() {
    }

    public static Symbol getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // i selects the operation: 1 initialization flag, 2 and others store it, 3 message info, 4 new message, 5 new builder, 6 default instance.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        // MethodToInvoke in declaration order, counted from 1.
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                // Returns 2 until a check has been stored, and 1 or 0 afterwards.
                return memoizedIsInitialized;
            case 1:
            default:
                // The runtime passes the message itself when the check passed and null when it
                // failed, so this stores 1 or 0; ordinal 6 and beyond also land here and return
                // null.
                this.memoizedIsInitialized = obj == null ? (byte) 0 : 1;
                return null;
            case 2:
                Object[] objArr = {"", "", "", "", ""};
                // The runtime builds its schema from the default instance, info string and array;
                // DEFAULT_INSTANCE is already set by the static block.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Symbol();
            case 4:
                // BlockBuilder ignores its argument and starts from Symbol's default instance.
                return new BlockBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        Symbol symbol = new Symbol();
        // The default instance also starts with the cached flag at 2, so its own check is computed
        // on first use.
        DEFAULT_INSTANCE = symbol;
        GeneratedMessageLite.registerDefaultInstance(Symbol.class, symbol);
    }
}
