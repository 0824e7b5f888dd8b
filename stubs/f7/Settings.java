// Stands in for Crashlytics' Settings: when they expire, how long they are cached, their version.
package f7;

public final class Settings {
    public final long expiresAtMillis;
    public final int settingsVersion;
    public final int cacheDurationSeconds;

    public Settings(long expiresAtMillis, int settingsVersion, int cacheDurationSeconds) {
        this.expiresAtMillis = expiresAtMillis;
        this.settingsVersion = settingsVersion;
        this.cacheDurationSeconds = cacheDurationSeconds;
    }
}
