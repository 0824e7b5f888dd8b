package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import errors.Failures;

/**
 * An encoder that rejects every value.
 */
public final class Registrar9 implements ObjectEncoder {
    public static final Registrar9 INSTANCE = new Registrar9();

    static {
        // Describes Protobuf properties for versions 1 through 5, each once, at class load.
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(1).build()));
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(2).build()));
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(3).build()));
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(4).build()));
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(5).build()));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Always throws the failure built for this value, so no value is encoded.
        throw Failures.forValue(value);
    }
}
