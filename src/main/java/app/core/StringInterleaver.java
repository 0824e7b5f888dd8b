/*
 * Merges two strings by alternating their characters, starting with first. Input is accepted only
 * when first is as long as second or exactly one character longer; otherwise the error is reported
 * and null is returned.
 */
package app.core;

import diagnostics.ErrorReporter;

public abstract class StringInterleaver {
    public static String interleave(String first, String second) {
        int lengthDifference = first.length() - second.length();
        if (lengthDifference >= 0 && lengthDifference <= 1) {
            String joined = "";
            // For example, "abc" and "xy" give "axbycz"; the length check means second runs out
            // only on first's last character.
            for (int index = 0; index < first.length(); index++) {
                joined += first.charAt(index);
                if (second.length() > index) {
                    joined += second.charAt(index);
                }
            }
            return joined;
        }
        ErrorReporter.report("Invalid input received");
        return null;
    }
}
