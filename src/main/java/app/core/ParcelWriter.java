package app.core;

import android.os.Parcel;

/**
 * Writes the safe-parcel format: each field is a header {@code id | size << 16}, or
 * {@code id | 0xFFFF0000} followed by the size, then its data; an object is a field whose size is
 * back-filled once its fields are written.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Opens a header whose size is filled in by finishHeader; returns where its data starts. */
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(id | size << 16);
        }
    }

    /** A null string writes nothing, so the field reads back as absent. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = beginHeader(parcel, id);
            parcel.writeString(value);
            finishHeader(parcel, start);
        }
    }
}
