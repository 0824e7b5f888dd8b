// Stands in for Crashlytics' SettingsProvider: the settings a crash is handled with.
package channels;

public final class ChannelContext {
    public f7.Settings settings;
}
