/*
 * Provides a stateless protobuf ObjectEncoder singleton. Its static initializer builds Versioned
 * property tags for field numbers 1 to 4, each with default int encoding, through
 * Utils.singletonProperty and Utils.immutableCopy. encode() writes nothing to output; it throws
 * the exception that Failures.forValue builds for the value.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class FourFieldRegistrar implements ObjectEncoder {
   public static final FourFieldRegistrar INSTANCE = new FourFieldRegistrar();

   static {
      Class annotationType = Versioned.class;
      IntEncoding encoding = IntEncoding.DEFAULT;
      // The four groups differ only in the tag number, which rises by one from 1 to 4.
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(1, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(2, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(3, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(4, encoding)));
   }

   @Override
   public final void encode(Object value, Object output) {
      throw Failures.forValue(value);
   }
}
