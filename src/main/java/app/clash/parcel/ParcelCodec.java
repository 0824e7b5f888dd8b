package app.clash.parcel;

import android.util.ArrayMap;

/**
 * The base of the versioned parcels: its caches are shared with the children a parcel creates,
 * and each field is written under a header with its key.
 */
public abstract class ParcelCodec {
    public final ArrayMap primaryCache;
    public final ArrayMap secondaryCache;
    public final ArrayMap tertiaryCache;

    public ParcelCodec(ArrayMap primaryCache, ArrayMap secondaryCache, ArrayMap tertiaryCache) {
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
        this.tertiaryCache = tertiaryCache;
    }

    public abstract ParcelCodec createChild();

    /** Moves to the field with this key; false when it is absent. */
    public abstract boolean seekToKey(int key);

    /** Starts the field with this key, closing the one before. */
    public abstract void beginHeader(int key);

    /** Writes the length of the open field; the last one is closed so a seek past it ends. */
    public abstract void closeField();
}
