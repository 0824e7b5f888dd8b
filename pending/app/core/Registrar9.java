package app.core;

import encoding.ValueEncoder;
import failures.Failures;
import util.Helpers;

/**
 * An encoder that rejects every value.
 */
public final class Registrar9 implements ValueEncoder {
    public static final Registrar9 INSTANCE = new Registrar9();

    static {
        // Describes Versioned properties for versions 1 through 5, each once, at class load.
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(1, FallbackMode.DEFAULT)));
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(2, FallbackMode.DEFAULT)));
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(3, FallbackMode.DEFAULT)));
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(4, FallbackMode.DEFAULT)));
        Helpers.describe(Helpers.propertyOf(Versioned.class, new VersionedSpec(5, FallbackMode.DEFAULT)));
    }

    @Override
    public final void handle(Object value, Object context) {
        // Always throws the failure built for this value, so no value is encoded.
        throw Failures.forValue(value);
    }
}
