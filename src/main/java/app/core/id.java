package app.core;

/** Events that change the scanner's zoom. */
public enum id {
    SCANNER_AUTO_ZOOM_AUTO_RESET
}
