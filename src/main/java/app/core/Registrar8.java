/*
 * A shared encoder whose encode always throws the Failures.forValue exception for its value; its
 * static block builds one Versioned property, tag 1 with IntEncoding.DEFAULT, through
 * Utils.immutableCopy.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class Registrar8 implements ObjectEncoder {
    public static final Registrar8 INSTANCE = new Registrar8();

    static {
        Utils.immutableCopy(Utils.singletonProperty(Versioned.class, new VersionedTag(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw Failures.forValue(value);
    }
}
