package app.core;

/** The options a module was set up with, logged with its sensitive-content record. */
public class ModuleOptions {
}
