package app.clash.service;

import enums.ArrayEntryList;
import enums.EntryList;

public enum ServiceAction {
  STOP,
  START,
  TOGGLE;

  private static final EntryList $ENTRIES = new ArrayEntryList(values());
}
