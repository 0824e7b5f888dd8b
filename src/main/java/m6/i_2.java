package m6;

/** Shared throw helpers: a branch that must not be reached, a bad argument, a missing value. */
public final class i_2 {
    private i_2() {
    }

    public static void g() {
        throw new NullPointerException();
    }

    public static void o(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void j(String message) {
        throw new NullPointerException(message);
    }
}
