/*
 * Writes and walks keyed, length-prefixed fields in an Android Parcel. beginHeader reserves an
 * eight-byte header holding a length and a key. closeField later patches that length, so each
 * field must be closed before the next one begins. seekToKey walks those headers forward between
 * startPosition and endPosition. createChild makes a nested writer over the same parcel that
 * shares the caches.
 */
package app.clash.parcel;

import android.os.Parcel;
import android.util.ArrayMap;
import android.util.SparseIntArray;

public final class ParcelWriter extends ParcelCodec {
  public final Parcel parcel;
  public final String indent;
  public final int startPosition;
  public final int endPosition;
  public int position;
  /**
   * Maps each key to the parcel offset where its header starts, so closeField can go back and
   * patch it.
   */
  public final SparseIntArray positions = new SparseIntArray();
  public int pendingHeader = -1;

  public int currentKey = -1;

  public ParcelWriter(Parcel parcel) {
    this(
        parcel, parcel.dataPosition(), parcel.dataSize(),
        "", new ArrayMap(0), new ArrayMap(0), new ArrayMap(0));
  }

  @Override
  public final ParcelWriter createChild() {
    return new ParcelWriter(
        parcel,
        parcel.dataPosition(),
        position == startPosition ? endPosition : position,
        indent + "  ",
        primaryCache, secondaryCache, tertiaryCache);
  }

  @Override
  public final boolean seekToKey(int key) {
    while (position < endPosition) {
      if (currentKey == key) {
        return true;
      } else if (currentKey > key) {
        // Keys are expected in ascending order, so a larger key means the sought one is absent:
        // seeking 2 over keys 1 and 3 reads 1, then 3, and stops there.
        return false;
      } else {
        parcel.setDataPosition(position);
        final var headerLength = parcel.readInt();
        currentKey = parcel.readInt();
        position += headerLength;
      }
    }
    return currentKey == key;
  }

  @Override
  public final void closeField() {
    if (pendingHeader >= 0) {
      final var start = positions.get(pendingHeader);
      final var end = parcel.dataPosition();
      parcel.setDataPosition(start);
      // The length spans both header and payload: a header at 100 with eight payload bytes ends at
      // 116 and stores 16, which seekToKey adds to reach the next header.
      parcel.writeInt(end - start);
      parcel.setDataPosition(end);
    }
  }

  @Override
  public final void beginHeader(int key) {
    closeField();
    pendingHeader = key;
    positions.put(key, parcel.dataPosition());
    parcel.writeInt(0); // Placeholder for the header length.
    parcel.writeInt(key);
  }

  public ParcelWriter(
      Parcel parcel,
      int startPosition,
      int endPosition,
      String indent,
      ArrayMap primaryCache,
      ArrayMap secondaryCache,
      ArrayMap tertiaryCache) {
    super(primaryCache, secondaryCache, tertiaryCache);
    this.parcel = parcel;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.position = startPosition;
    this.indent = indent;
  }
}
