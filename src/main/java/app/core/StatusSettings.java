package app.core;

/** Whether cancellations get fresh markers carrying a cause instead of the shared ones. */
public final class StatusSettings {
    public static final boolean noSharedInstances =
            Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));

    private StatusSettings() {
    }
}
