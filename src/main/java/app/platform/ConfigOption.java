package app.platform;

/** A named camera configuration option and the class of its value. */
public final class ConfigOption {
    public final String id;
    public final Class<?> valueClass;

    public ConfigOption(String id, Class<?> valueClass) {
        this.id = id;
        this.valueClass = valueClass;
    }
}
