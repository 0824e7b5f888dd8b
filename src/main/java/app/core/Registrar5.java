/*
 * One shared ObjectEncoder whose encode rejects every value by throwing the result of
 * Failures.forValue.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class Registrar5 implements ObjectEncoder {
    public static final Registrar5 INSTANCE = new Registrar5();

    static {
        // Class loading sets up two Versioned properties, tags 1 and 2 with IntEncoding.DEFAULT,
        // each passed through Utils.immutableCopy.
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(1, IntEncoding.DEFAULT)));
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw Failures.forValue(value);
    }
}
