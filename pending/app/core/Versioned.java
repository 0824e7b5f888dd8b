package app.core;

public @interface Versioned {
    FallbackMode fallback() default FallbackMode.DEFAULT;

    /**
     * Required version number. fallback is FallbackMode.DEFAULT when omitted.
     */
    int value();
}
