package app.core;

import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import java.lang.annotation.Annotation;

/** A Versioned property with the given version and fallback, built at class load by the encoders. */
final class VersionedTag implements Versioned {
    private final int value;
    private final IntEncoding fallback;

    VersionedTag(int value, IntEncoding fallback) {
        this.value = value;
        this.fallback = fallback;
    }

    @Override
    public int value() {
        return value;
    }

    @Override
    public IntEncoding fallback() {
        return fallback;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Versioned.class;
    }
}
