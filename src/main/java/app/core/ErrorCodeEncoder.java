/*
 * Encodes an ErrorRecord as a protobuf message with a single field, errorCode, described by a
 * static FieldDescriptor that uses tag 1 and the default integer encoding.
 */
package app.core;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

import java.io.IOException;

public final class ErrorCodeEncoder implements ObjectEncoder {
    /**
     * Shared instance; the encoder keeps no state between calls.
     */
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    /**
     * Built once in the static block and reused for every encode call.
     */
    public static final FieldDescriptor errorCodeDescriptor;

    static {
        IntEncoding encoding = IntEncoding.DEFAULT;
        errorCodeDescriptor = FieldDescriptor.builder("errorCode").withProperty(AtProtobuf.builder().tag(1).intEncoding(encoding).build()).build();
    }

    /**
     * obj must be an ErrorRecord and context a ObjectEncoderContext, otherwise a ClassCastException is thrown.
     */
    @Override
    public final void encode(Object obj, Object context) throws IOException {
        // Only errorCode is written; no other field of the record is encoded.
        ErrorRecord details = (ErrorRecord) obj;
        ((ObjectEncoderContext) context).add(errorCodeDescriptor, details.errorCode);
    }
}
