package unnamed;

import java.util.Collections;

import java.io.IOException;
import java.util.HashMap;

public final class TimeWindowEncoder implements ObjectEncoder {
    public static final TimeWindowEncoder INSTANCE = new TimeWindowEncoder();
    public static final FieldDescriptor START_MS_DESCRIPTOR;
    public static final FieldDescriptor END_MS_DESCRIPTOR;

    static {
        // Field tags 1 and 2 set the protobuf field numbers for startMs and endMs.
        ProtobufTagAnnotation startTag = new ProtobufTagAnnotation(1);
        HashMap startProperties = new HashMap<>();
        startProperties.put(Timestamped.class, startTag);
        // The properties are copied into an unmodifiable map, so later changes to startProperties
        // do not reach the descriptor.
        START_MS_DESCRIPTOR =
                new FieldDescriptor("startMs", Collections.unmodifiableMap(new HashMap<>(startProperties)));
        ProtobufTagAnnotation endTag = new ProtobufTagAnnotation(2);
        HashMap endProperties = new HashMap<>();
        endProperties.put(Timestamped.class, endTag);
        END_MS_DESCRIPTOR =
                new FieldDescriptor("endMs", Collections.unmodifiableMap(new HashMap<>(endProperties)));
    }

    @Override
    public void encode(Object o, Object o1) throws IOException {
      TimeWindow timeWindow = (TimeWindow) o;
      ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) o1;
      objectEncoderContext.add(START_MS_DESCRIPTOR, timeWindow.startMs);
      objectEncoderContext.add(END_MS_DESCRIPTOR, timeWindow.endMs);
    }
}
