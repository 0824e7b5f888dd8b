/*
 * Writes a record of six ints, a boolean and a label into a Parcel as numbered fields inside one
 * outer header.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.SafeParcelableBase;

public final class ConfigParcelable extends SafeParcelableBase {
   public static final Parcelable.Creator<ConfigParcelable> CREATOR = new ParcelCreator(11);
   public int majorVersion;
   public int minorVersion;
   public int patchLevel;
   public int maxRetries;
   public int timeoutSeconds;
   public int batchSize;
   public boolean enabled;
   public String label;

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // beginHeader returns the start position that finishHeader needs at the end to close the
      // outer header, so every field write must fall between those two calls.
      int start = ParcelWriter.beginHeader(parcel, 20293);
      int value = this.majorVersion;
      // Fields are numbered 2 through 9 in declaration order. Each int header is paired with 4,
      // matching the four bytes that writeInt adds after it.
      ParcelWriter.writeHeader(parcel, 2, 4);
      parcel.writeInt(value);
      value = this.minorVersion;
      ParcelWriter.writeHeader(parcel, 3, 4);
      parcel.writeInt(value);
      value = this.patchLevel;
      ParcelWriter.writeHeader(parcel, 4, 4);
      parcel.writeInt(value);
      value = this.maxRetries;
      ParcelWriter.writeHeader(parcel, 5, 4);
      parcel.writeInt(value);
      value = this.timeoutSeconds;
      ParcelWriter.writeHeader(parcel, 6, 4);
      parcel.writeInt(value);
      value = this.batchSize;
      ParcelWriter.writeHeader(parcel, 7, 4);
      parcel.writeInt(value);
      boolean enabledValue = this.enabled;
      ParcelWriter.writeHeader(parcel, 8, 4);
      // The boolean is written as an int, 1 for true and 0 for false, under field 8.
      parcel.writeInt(enabledValue ? 1 : 0);
      String labelValue = this.label;
      // Only the label goes through writeString, as field 9, after all the fixed-size fields.
      ParcelWriter.writeString(parcel, 9, labelValue);
      ParcelWriter.finishHeader(parcel, start);
   }
}
