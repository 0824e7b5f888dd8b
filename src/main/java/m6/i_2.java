package m6;

/** Shared throw helper for a branch that must not be reached. */
public final class i_2 {
    private i_2() {
    }

    public static void g() {
        throw new NullPointerException();
    }
}
