/*
 * Checks parcel handling: ConfigParcelable is written and read back field by field, ParcelWriter
 * finds keyed sections, and shared status constants and PoolThreadFactory behave as expected. Each
 * parcel is rewound with setDataPosition(0) before reading, because writing leaves the position at
 * the end.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.clash.parcel.ParcelWriter;
import app.threading.PoolThreadFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelsTest {
    @Test
    public void configParcelableRoundTrips() {
        ConfigParcelable config = new ConfigParcelable();
        config.majorVersion = 1;
        config.batchSize = 7;
        config.enabled = true;
        config.label = "main";
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ConfigParcelable back = ConfigParcelable.CREATOR.createFromParcel(parcel);
        assertEquals(1, back.majorVersion);
        assertEquals(7, back.batchSize);
        assertTrue(back.enabled);
        assertEquals("main", back.label);
        // Reading ends exactly at the end of the data, so the creator consumes every byte that
        // writeToParcel wrote.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void versionedSectionsAreFoundByKeyAndLowerKeysAreNotSeenAgain() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        // Sections keyed 1 and 2 each hold one int, and closeField() ends the last open section.
        writer.beginHeader(1);
        parcel.writeInt(10);
        writer.beginHeader(2);
        parcel.writeInt(20);
        writer.closeField();
        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        // Seeking to key 2 passes over section 1 and leaves the parcel at section 2's payload.
        assertTrue(reader.seekToKey(2));
        assertEquals(20, parcel.readInt());
        // Once the reader is past section 2, key 1 lies behind it and is not found, and key 3 was
        // never written.
        assertFalse(reader.seekToKey(1));
        assertFalse(reader.seekToKey(3));
        // A child created from this reader has an indent of two spaces.
        assertEquals("  ", reader.createChild().indent);

        // Keys compare as numbers: 10 still lies ahead of 9.
        parcel = Parcel.obtain();
        writer = new ParcelWriter(parcel);
        writer.beginHeader(9);
        // Section 9 is followed immediately by section 10, so section 9 is empty.
        writer.beginHeader(10);
        parcel.writeInt(100);
        writer.closeField();
        parcel.setDataPosition(0);
        reader = new ParcelWriter(parcel);
        assertTrue(reader.seekToKey(9));
        assertTrue(reader.seekToKey(10));
        assertEquals(100, parcel.readInt());
    }

    @Test
    public void sharedCancellationMarkersAndPoolThreads() throws InterruptedException {
        // FAILURE carries no error and is not a success, unlike SUCCESS.
        assertNull(Status.FAILURE.error);
        assertFalse(Status.FAILURE.success);
        assertTrue(Status.SUCCESS.success);
        boolean[] ran = new boolean[1];
        Thread thread = new PoolThreadFactory().newThread(() -> ran[0] = true);
        thread.start();
        // join() waits for the thread to finish, so ran[0] is already set when it is checked.
        thread.join();
        assertTrue(ran[0]);
    }
}
