package app.core;

public final class ThrowingEncoderSix implements j7.d_2 {

    public static final ThrowingEncoderSix INSTANCE = new ThrowingEncoderSix();

    static {
        Class<u1_2> annotationType1 = u1_2.class;
        t1_2 encoding1 = t1_2.DEFAULT;
        n.f.y(n.f.u(annotationType1, new q1_2(1, encoding1)));
        Class<u1_2> annotationType2 = u1_2.class;
        t1_2 encoding2 = t1_2.DEFAULT;
        n.f.y(n.f.u(annotationType2, new q1_2(2, encoding2)));
        Class<u1_2> annotationType3 = u1_2.class;
        t1_2 encoding3 = t1_2.DEFAULT;
        n.f.y(n.f.u(annotationType3, new q1_2(3, encoding3)));
    }

    @Override
    public final void a(Object obj, Object context) {
        throw v0.a_2.a(obj);
    }
}
