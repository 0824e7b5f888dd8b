// Stands in for Play services' consent settings: the status a stored character stands for.
package f5;

public final class z1_2 {
    private z1_2() {
    }

    public static w1_2 e(char c) {
        switch (c) {
            case '+':
                return w1_2.POLICY;
            case '0':
                return w1_2.DENIED;
            case '1':
                return w1_2.GRANTED;
            default:
                return w1_2.UNINITIALIZED;
        }
    }
}
