package app.core;

/** Events that change the scanner's zoom. */
public enum ZoomEvent {
    SCANNER_AUTO_ZOOM_AUTO_RESET
}
