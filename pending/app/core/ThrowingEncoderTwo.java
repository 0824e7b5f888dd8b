package app.core;

public final class ThrowingEncoderTwo implements j7.d_2 {

    public static final ThrowingEncoderTwo INSTANCE = new ThrowingEncoderTwo();

    static {
        // Property maps numbered 1 and 2 are built and then discarded.
        Class<u1_2> annotationType1 = u1_2.class;
        t1_2 encoding1 = t1_2.DEFAULT;
        n.f.y(n.f.u(annotationType1, new q1_2(1, encoding1)));
        Class<u1_2> annotationType2 = u1_2.class;
        t1_2 encoding2 = t1_2.DEFAULT;
        n.f.y(n.f.u(annotationType2, new q1_2(2, encoding2)));
    }

    /**
     * Always throws, so nothing is ever encoded.
     */
    @Override
    public final void a(Object obj, Object context) {
        throw v0.a_2.a(obj);
    }
}
