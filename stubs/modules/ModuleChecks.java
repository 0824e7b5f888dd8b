// Stands in for ML Kit's module check: whether the barcode model ships inside the app (a device fact, settable).
package modules;

public final class ModuleChecks {
    public static volatile boolean bundled;

    private ModuleChecks() {
    }

    public static boolean isBundled() {
        return bundled;
    }
}
