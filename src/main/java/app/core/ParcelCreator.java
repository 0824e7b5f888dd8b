/*
 * Decodes a ConfigParcelable from the field-header format. An object header gives the size that
 * bounds the loop, then each field has its own header, with unknown ids skipped.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back what the safe-parcel writers wrote; kind 11 makes a ConfigParcelable. */
public final class ParcelCreator implements Parcelable.Creator<ConfigParcelable> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /** Reads a field header and returns the size of its data. */
    private static int readSize(Parcel parcel, int header) {
        // The high 16 bits hold the size unless they are all ones, in which case the size follows
        // as its own int. For example, header 0x00040005 gives size 4.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public ConfigParcelable createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        // The low 16 bits of the first header must equal 20293; otherwise decoding stops with an
        // exception.
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        // The end is measured from the position after the size has been read, so it covers only
        // the object's fields.
        int end = readSize(parcel, header) + parcel.dataPosition();
        ConfigParcelable config = new ConfigParcelable();
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            int next = readSize(parcel, header) + parcel.dataPosition();
            switch (header & 0xFFFF) {
                case 2: config.majorVersion = parcel.readInt(); break;
                case 3: config.minorVersion = parcel.readInt(); break;
                case 4: config.patchLevel = parcel.readInt(); break;
                case 5: config.maxRetries = parcel.readInt(); break;
                case 6: config.timeoutSeconds = parcel.readInt(); break;
                case 7: config.batchSize = parcel.readInt(); break;
                case 8: config.enabled = parcel.readInt() != 0; break;
                case 9: config.label = parcel.readString(); break;
                default: break;
            }
            // Seeking to the field's end keeps the reader aligned even when the id is unknown or
            // less data was read than written.
            parcel.setDataPosition(next);
        }
        return config;
    }

    @Override
    public ConfigParcelable[] newArray(int size) {
        return new ConfigParcelable[size];
    }
}
