// Stands in for Play services' consent settings: the status a stored character stands for.
package f5;

public final class ConsentSettings {
    private ConsentSettings() {
    }

    public static ConsentStatus fromChar(char c) {
        switch (c) {
            case '+':
                return ConsentStatus.POLICY;
            case '0':
                return ConsentStatus.DENIED;
            case '1':
                return ConsentStatus.GRANTED;
            default:
                return ConsentStatus.UNINITIALIZED;
        }
    }
}
