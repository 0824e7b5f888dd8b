package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class FourFieldRegistrar implements ObjectEncoder {
   /**
    * Shared stateless instance.
    */
   public static final FourFieldRegistrar INSTANCE = new FourFieldRegistrar();

   static {
      Class annotationType = Protobuf.class;
      IntEncoding encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, AtProtobuf.builder().tag(1).intEncoding(encoding).build()));
      annotationType = Protobuf.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, AtProtobuf.builder().tag(2).intEncoding(encoding).build()));
      annotationType = Protobuf.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, AtProtobuf.builder().tag(3).intEncoding(encoding).build()));
      annotationType = Protobuf.class;
      encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, AtProtobuf.builder().tag(4).intEncoding(encoding).build()));
   }

   @Override
   public final void encode(Object value, Object output) {
      throw Failures.forValue(value);
   }
}
