/*
 * Provides a stateless protobuf ObjectEncoder singleton whose static initializer builds a single
 * Versioned tag, field number 1 with default int encoding. encode() throws the exception that
 * Failures.forValue builds and writes nothing.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class OneFieldRegistrar implements ObjectEncoder {
   public static final OneFieldRegistrar INSTANCE = new OneFieldRegistrar();

   static {
      Class annotationType = Versioned.class;
      IntEncoding encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(1, encoding)));
   }

   @Override
   public final void encode(Object value, Object output) {
      throw Failures.forValue(value);
   }
}
