/*
 * ObjectEncoder singleton whose encode always throws instead of writing. Loading the class runs
 * its static block once, building protobuf field properties tagged 1 through 3 through the Utils
 * helpers.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import errors.Failures;

public final class ThrowingEncoderThreeAlt implements ObjectEncoder {

    /**
     * Shared instance; obtaining it loads the class and runs the static block.
     */
    public static final ThrowingEncoderThreeAlt INSTANCE = new ThrowingEncoderThreeAlt();

    static {
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(1).build()));
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(2).build()));
        Utils.immutableCopy(Utils.singletonProperty(Protobuf.class, AtProtobuf.builder().tag(3).build()));
    }

    /**
     * Never writes to context: it always throws what Failures.forValue(obj) returns.
     */
    @Override
    public final void encode(Object obj, Object context) {
        throw Failures.forValue(obj);
    }
}
