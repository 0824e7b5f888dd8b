/*
 * A single shared ObjectEncoder whose encode throws, for any input, the exception that
 * Failures.forValue returns, so a call never completes normally.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class Registrar9 implements ObjectEncoder {
    public static final Registrar9 INSTANCE = new Registrar9();

    static {
        // The static block runs once when the class loads and builds five Versioned properties,
        // tags 1 through 5, each with IntEncoding.DEFAULT and each passed to Utils.immutableCopy.
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(1, IntEncoding.DEFAULT)));
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(2, IntEncoding.DEFAULT)));
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(3, IntEncoding.DEFAULT)));
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(4, IntEncoding.DEFAULT)));
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(5, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw Failures.forValue(value);
    }
}
