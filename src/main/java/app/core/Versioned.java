package app.core;

import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public @interface Versioned {
    IntEncoding fallback() default IntEncoding.DEFAULT;

    /**
     * Required version number. fallback is IntEncoding.DEFAULT when omitted.
     */
    int value();
}
