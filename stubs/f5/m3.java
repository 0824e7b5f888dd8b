// Stands in for Play services' measurement ServiceConnection handler.
package f5;

public final class m3 {
    public final n3_2 c;

    public m3(n3_2 connector) {
        this.c = connector;
    }
}
