// Stands in for Play services' consent status.
package f5;

public enum w1_2 {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
