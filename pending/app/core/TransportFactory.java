package app.core;

public abstract class TransportFactory {

    /**
     * Bits of i override arguments: 2 nulls handler, and 4 swaps producer for o1.a_2.Y. For
     * example, i = 6 applies both.
     */
    public static o1.b_2 create(String str, m1.a_2 handler, h7.a_2 producer, int i) {
        if ((i & 2) != 0) {
            handler = null;
        }
        ta.l_2 migrations = producer;
        if ((i & 4) != 0) {
            migrations = o1.a_2.Y;
        }
        ib.f dispatcher = bb.i0_2.a;
        ib.e_2 scheduler = ib.e_2.Z;
        bb.o1_2 job = new bb.o1_2();
        return new o1.b_2(str, handler, migrations, bb.z_2.a(ae.c(scheduler, job)));
    }
}
