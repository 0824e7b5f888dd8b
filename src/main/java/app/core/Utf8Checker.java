package app.core;

public abstract class Utf8Checker {
    // UTF-8 continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes.
    public static boolean isNotContinuationByte(byte b) {
        // Examples: 0x41 (65) gives true, 0xBF (-65) gives false, and 0xC0 (-64) gives true.
        return b > -65;
    }
}
