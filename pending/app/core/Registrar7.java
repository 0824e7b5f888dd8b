package app.core;

import encoding.ValueEncoder;
import failures.Failures;
import util.Helpers;

/**
 * An encoder that rejects every value.
 */
public final class Registrar7 implements ValueEncoder {
    public static final Registrar7 INSTANCE = new Registrar7();

    static {
        // Describes Versioned properties for versions 1 to 3 once, at class load.
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(1, FallbackMode.DEFAULT)));
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(2, FallbackMode.DEFAULT)));
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(3, FallbackMode.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Always throws the failure built for this value.
        throw Failures.forValue(value);
    }
}
