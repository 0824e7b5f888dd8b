package app.core;

public abstract class LazyFactory {
    /**
     * SYNCHRONIZED wraps the initializer directly. PUBLICATION and NONE holders start with Y set
     * to the shared ia.l_2.a marker. Any other mode returns null.
     */
    public static ia.c create(ia.e_2 lazyMode, ta.a_2 initializer) {
        ia.l_2 uninitialized = ia.l_2.a;
        switch (lazyMode) {
            case SYNCHRONIZED:
                return new ia.j_2(initializer);
            case PUBLICATION: {
                ia.i_2 publicationLazy = new ia.i_2();
                publicationLazy.X = initializer;
                publicationLazy.Y = uninitialized;
                return publicationLazy;
            }
            case NONE: {
                ia.n_2 unsafe = new ia.n_2();
                unsafe.X = initializer;
                unsafe.Y = uninitialized;
                return unsafe;
            }
            default:
                e8.b_2.c();
                return null;
        }
    }
}
