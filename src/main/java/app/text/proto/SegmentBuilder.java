/*
 * Builder starting from SegmentOptions' default instance; its SegmentMarker constructor argument
 * is never read.
 */
package app.text.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SegmentBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SegmentBuilder(SegmentMarker marker) {
        super(SegmentOptions.getDefaultInstance());
    }
}
