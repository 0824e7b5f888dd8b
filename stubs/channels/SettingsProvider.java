// Stands in for Crashlytics' SettingsProvider: the settings a crash is handled with.
package channels;

public final class SettingsProvider {
    public f7.Settings settings;
}
