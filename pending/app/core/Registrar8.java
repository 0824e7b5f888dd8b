package app.core;

import encoding.ValueEncoder;
import failures.Failures;
import util.Helpers;

/**
 * An encoder that rejects every value.
 */
public final class Registrar8 implements ValueEncoder {
    public static final Registrar8 INSTANCE = new Registrar8();

    static {
        // Only version 1 is described, at class load.
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(1, FallbackMode.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Always throws; nothing is encoded.
        throw Failures.forValue(value);
    }
}
