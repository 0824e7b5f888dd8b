package app.clash.service;

import annotations.JsonKey;

import enums.ArrayEntryList;
import enums.EntryList;

public enum SelectionAction {
  @JsonKey("acceptSelected") ACCEPT_SELECTED,
  @JsonKey("rejectSelected") REJECT_SELECTED;

  /**
   * Holds the constants in declaration order, built once at class load.
   */
  private static final EntryList $ENTRIES = new ArrayEntryList(values());
}
