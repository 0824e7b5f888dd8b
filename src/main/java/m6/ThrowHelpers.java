package m6;

/** Shared throw helpers: a branch that must not be reached, a bad argument, a missing value. */
public final class ThrowHelpers {
    private ThrowHelpers() {
    }

    public static void throwNullPointer() {
        throw new NullPointerException();
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }
}
