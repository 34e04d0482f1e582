/*
 * Builds Symbol messages, starting from Symbol's default instance; the constructor argument is
 * never read, and Symbol passes null for it.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BlockBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public BlockBuilder(Block marker) {
        super(Symbol.getDefaultInstance());
    }
}
