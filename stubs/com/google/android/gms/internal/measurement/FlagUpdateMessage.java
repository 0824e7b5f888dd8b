// Stands in for Play services' Phenotype flag-update message: the keys of the flags that changed (field 1).
package com.google.android.gms.internal.measurement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FlagUpdateMessage {
    private final List<String> keys;

    private FlagUpdateMessage(List<String> keys) {
        this.keys = keys;
    }

    public Collection<String> getKeys() {
        return keys;
    }

    /** Parses the protobuf wire format: each field 1 is a key; other fields are skipped. */
    public static FlagUpdateMessage parseFrom(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        List<String> keys = new ArrayList<>();
        int[] at = {0};
        while (at[0] < bytes.length) {
            // A zero tag is read here as field 0 with wire type 0 and parsing goes on, unlike
            // protobuf, which rejects a zero tag as invalid.
            long tag = varint(bytes, at);
            int field = (int) (tag >>> 3);
            switch ((int) (tag & 7)) {
                case 0:
                    varint(bytes, at);
                    break;
                case 1:
                    skip(bytes, at, 8);
                    break;
                case 2: {
                    int length = (int) varint(bytes, at);
                    int start = at[0];
                    skip(bytes, at, length);
                    if (field == 1) {
                        keys.add(new String(bytes, start, length, StandardCharsets.UTF_8));
                    }
                    break;
                }
                case 5:
                    skip(bytes, at, 4);
                    break;
                // Wire types 3 and 4 (groups) end up here and throw, unlike protobuf, which skips
                // a group in a field it does not know.
                default:
                    throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
            }
        }
        return new FlagUpdateMessage(keys);
    }

    private static void skip(byte[] bytes, int[] at, int length) throws InvalidProtocolBufferException {
        if (length < 0 || at[0] + length > bytes.length) {
            throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly.");
        }
        at[0] += length;
    }

    private static long varint(byte[] bytes, int[] at) throws InvalidProtocolBufferException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (at[0] >= bytes.length) {
                throw new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly.");
            }
            byte b = bytes[at[0]++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
    }
}
