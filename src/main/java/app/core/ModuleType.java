package app.core;

/** Whether a module is bundled with the app (thick) or downloaded (thin). */
public enum ModuleType {
    TYPE_THICK,
    TYPE_THIN
}
