/*
 * Provides a stateless protobuf ObjectEncoder singleton. Its static initializer builds fourteen
 * Versioned property tags through Utils.singletonProperty and wraps each result with
 * Utils.immutableCopy. Every tag uses default int encoding, and the field numbers run from 1 to
 * 14. encode() never writes to output; it throws whatever Failures.forValue builds from the value
 * it is given.
 */
package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class FourteenFieldRegistrar implements ObjectEncoder {
   /**
    * One shared instance serves all callers because the class holds no per-instance state.
    */
   public static final FourteenFieldRegistrar INSTANCE = new FourteenFieldRegistrar();

   static {
      // Each of the fourteen groups below reassigns annotationType and encoding to the same
      // values. Only the tag number changes, rising by one from 1 here to 14 at the end, with no
      // gaps.
      Class annotationType = Versioned.class;
      IntEncoding encoding = IntEncoding.DEFAULT;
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
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(5, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(6, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(7, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(8, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(9, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(10, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(11, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(12, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(13, encoding)));
      annotationType = Versioned.class;
      encoding = IntEncoding.DEFAULT;
      // Field number 14 closes the sequence, so the numbers used match the count of groups.
      Utils.immutableCopy(Utils.singletonProperty(annotationType, new VersionedTag(14, encoding)));
   }

   @Override
   public final void encode(Object value, Object output) {
      // No path returns normally: the value goes to Failures.forValue and the result is thrown.
      throw Failures.forValue(value);
   }
}
