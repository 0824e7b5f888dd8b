// Stands in for Play services' InvalidProtocolBufferException.
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public final class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
