// Stands in for Play services' consent status.
package f5;

public enum ConsentStatus {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
