/*
 * Lite protobuf message with two int fields that start at nonzero values. dynamicMethod serves the
 * runtime with the default instance, new instances, schema info or a ModelOptionsBuilder.
 * DetectorConfigBuilder.setModelOptions casts a built result to this type and stores it in
 * DetectorConfigOptions.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ModelOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ModelOptions DEFAULT_INSTANCE;
    private int bitField0;
    private int level_;
    private int mode_;

    public ModelOptions() {
        // Nonzero starting values mean every new instance, including DEFAULT_INSTANCE and those
        // made for new-message requests, holds mode_ 1 and level_ 5 until changed.
        this.mode_ = 1;
        this.level_ = 5;
    }

    public static ModelOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // i selects the operation: 1 initialization flag, 3 message info, 4 new message, 5 new builder, 6 default instance.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        // MethodToInvoke in declaration order, counted from 1.
        int i = method.ordinal() + 1;
        // i2 equals the ordinal; a new-message request has ordinal 3, so i = 4, i2 = 3, and a
        // fresh ModelOptions with mode_ 1 and level_ 5 is returned.
        int i2 = i - 1;
        if (i2 == 0) {
            // A constant 1 means the runtime treats every instance as initialized.
            return (byte) 1;
        }
        if (i2 == 2) {
            // Unlike the sibling messages, this array carries FiveStateChecker.INSTANCE among its
            // entries for the runtime's schema.
            Object[] objArr = {"", "", FiveStateChecker.INSTANCE, ""};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
        } else if (i2 == 3) {
            return new ModelOptions();
        } else {
            if (i2 == 4) {
                return new ModelOptionsBuilder(null);
            }
            if (i2 != 5) {
                // Ordinal 1 and any ordinal past 5 get null.
                return null;
            }
            return DEFAULT_INSTANCE;
        }
    }

    static {
        ModelOptions modelOptions = new ModelOptions();
        // DEFAULT_INSTANCE must be set before registration, since the message-info branch reads
        // it.
        DEFAULT_INSTANCE = modelOptions;
        GeneratedMessageLite.registerDefaultInstance(ModelOptions.class, modelOptions);
    }
}
