package app.core;

import java.io.IOException;
import java.util.HashMap;

public final class ErrorCodeEncoder implements j7.d_2 {
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    /**
     * Descriptor named errorCode, built from property 1 with DEFAULT encoding.
     */
    public static final j7.c errorCodeDescriptor;

    static {
        Class<u1_2> annotationType = u1_2.class;
        t1_2 encoding = t1_2.DEFAULT;
        HashMap properties = n.f.u(annotationType, new q1_2(1, encoding));
        errorCodeDescriptor = new j7.c("errorCode", n.f.w(properties));
    }

    /**
     * obj must be a td and context a j7.e_2, otherwise a ClassCastException is thrown.
     */
    @Override
    public final void a(Object obj, Object context) throws IOException {
        td details = (td) obj;
        ((j7.e_2) context).a(errorCodeDescriptor, details.a);
    }
}
