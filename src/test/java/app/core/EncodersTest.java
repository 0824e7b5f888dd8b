/*
 * Runs encoders through Firebase's ProtobufEncoder. ErrorCodeEncoder writes an ErrorRecord's code
 * as protobuf field 1, and each of the other listed encoders makes encoding fail with
 * EncodingException.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import org.junit.Test;

public class EncodersTest {
    @Test
    public void errorCodeIsWrittenAsField1() {
        ProtobufEncoder encoder = ProtobufEncoder.builder().registerEncoder(ErrorRecord.class, ErrorCodeEncoder.INSTANCE).build();
        // Byte 8 is the tag for field 1 with varint wire type (1 << 3 | 0), and byte 5 is the code
        // as a one-byte varint.
        assertArrayEquals(new byte[]{8, 5}, encoder.encode(new ErrorRecord(5)));
    }

    @Test
    public void rejectingEncodersThrowEncodingException() {
        ObjectEncoder[] encoders = {Registrar3.INSTANCE, Registrar4.INSTANCE, Registrar5.INSTANCE, Registrar7.INSTANCE,
                Registrar8.INSTANCE, Registrar9.INSTANCE, RegistrarA.INSTANCE, ThrowingEncoderTwo.INSTANCE,
                ThrowingEncoderThree.INSTANCE, ThrowingEncoderThreeAlt.INSTANCE, ThrowingEncoderFour.INSTANCE,
                ThrowingEncoderFive.INSTANCE, ThrowingEncoderSix.INSTANCE, OneFieldRegistrar.INSTANCE,
                ThreeFieldRegistrar.INSTANCE, FourFieldRegistrar.INSTANCE, FourteenFieldRegistrar.INSTANCE};
        // Each encoder gets a fresh ProtobufEncoder registered for ErrorRecord, so each failure is
        // attributable to that one encoder.
        for (ObjectEncoder rejecting : encoders) {
            ProtobufEncoder encoder = ProtobufEncoder.builder().registerEncoder(ErrorRecord.class, rejecting).build();
            assertThrows(EncodingException.class, () -> encoder.encode(new ErrorRecord(1)));
        }
    }
}
