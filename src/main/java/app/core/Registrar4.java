/*
 * Holds one shared encoder instance; encode writes nothing and throws the exception that
 * Failures.forValue creates for the given value.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class Registrar4 implements ObjectEncoder {
    public static final Registrar4 INSTANCE = new Registrar4();

    static {
        // Run once when the class loads, this block makes Versioned entries tagged 1 to 3 with the
        // default int encoding, each wrapped by Utils.immutableCopy.
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(1, IntEncoding.DEFAULT)));
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(2, IntEncoding.DEFAULT)));
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(3, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw Failures.forValue(value);
    }
}
