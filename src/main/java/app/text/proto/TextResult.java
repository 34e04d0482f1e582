/*
 * Lite protobuf message grouping a boolean field and seven fields of other types, driven by the
 * runtime only through dynamicMethod. That method returns the default instance, new empty
 * instances, schema info or a ResultBuilder2, which starts from this class's default instance. The
 * static block creates and registers the default instance before any such request.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextResult extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextResult DEFAULT_INSTANCE;
    private int bitField0;
    private boolean complete_;
    private ScanConfig detection_;
    private TextBody ocr_;
    private TextFooter layout_;
    private TextHeader geometry_;
    private TextMetadata extra_;
    private TextRecognizerConfig header_;
    private TextGeometry metadata_;

    /**
     * All fields keep Java defaults, false and null, which is exactly the state of the default
     * instance built below.
     */
    public TextResult() {
    }

    public static TextResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // i selects the operation: 1 initialization flag, 3 message info, 4 new message, 5 new builder, 6 default instance.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        // MethodToInvoke in declaration order, counted from 1.
        int i = method.ordinal() + 1;
        // i2 equals the ordinal; a schema request has ordinal 2, so i = 3, i2 = 2, and the
        // nine-entry array is returned.
        int i2 = i - 1;
        if (i2 == 0) {
            // Always 1, so no required-field check runs even with seven nested fields.
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", "", "", "", "", "", "", ""};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
        } else if (i2 == 3) {
            return new TextResult();
        } else {
            if (i2 == 4) {
                return new ResultBuilder2(null);
            }
            if (i2 != 5) {
                // Ordinal 1 and any ordinal past 5 return null.
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }

    static {
        TextResult textResult = new TextResult();
        // Assigned before registration because newMessageInfo reads DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = textResult;
        GeneratedMessageLite.registerDefaultInstance(TextResult.class, textResult);
    }
}
