package app.core;

import base.Utils;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import errors.Failures;

public final class OneFieldRegistrar implements ObjectEncoder {
   public static final OneFieldRegistrar INSTANCE = new OneFieldRegistrar();

   static {
      Class annotationType = Protobuf.class;
      IntEncoding encoding = IntEncoding.DEFAULT;
      Utils.immutableCopy(Utils.singletonProperty(annotationType, AtProtobuf.builder().tag(1).intEncoding(encoding).build()));
   }

   @Override
   public final void encode(Object value, Object output) {
      throw Failures.forValue(value);
   }
}
