/*
 * Checks that Utf8Checker.isNotContinuationByte accepts bytes outside the 0x80–0xBF continuation
 * range and rejects the bytes inside it.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Utf8CheckerTest {
    @Test
    public void tellsLeadAndAsciiBytesFromContinuationBytes() {
        assertTrue(Utf8Checker.isNotContinuationByte((byte) 0x41));
        assertTrue(Utf8Checker.isNotContinuationByte((byte) 0x7F));
        assertTrue(Utf8Checker.isNotContinuationByte((byte) 0xC0));
        assertTrue(Utf8Checker.isNotContinuationByte((byte) 0xE2));
        // Both ends of the continuation range are checked, so an off-by-one at either edge would
        // fail here.
        assertFalse(Utf8Checker.isNotContinuationByte((byte) 0x80));
        assertFalse(Utf8Checker.isNotContinuationByte((byte) 0xBF));
    }
}
