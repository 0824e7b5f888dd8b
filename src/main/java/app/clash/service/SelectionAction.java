/*
 * Two selection choices, mapped by Gson to and from the JSON strings acceptSelected and
 * rejectSelected.
 */
package app.clash.service;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelectionAction {
  @SerializedName("acceptSelected") ACCEPT_SELECTED,
  @SerializedName("rejectSelected") REJECT_SELECTED;

  private static final EnumEntries<SelectionAction> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
