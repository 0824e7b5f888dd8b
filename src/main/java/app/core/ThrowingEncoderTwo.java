/*
 * ObjectEncoder singleton whose encode always throws. Loading the class builds protobuf field
 * properties tagged 1 and 2 in its static block.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import errors.Failures;

public final class ThrowingEncoderTwo implements ObjectEncoder {

    public static final ThrowingEncoderTwo INSTANCE = new ThrowingEncoderTwo();

    static {
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(1).build()));
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(2).build()));
    }

    @Override
    public final void encode(Object obj, Object context) {
        // Builds the throwable from obj alone and throws it; context is never touched.
        throw Failures.forValue(obj);
    }
}
