package app.clash.service;

import enums.ArrayEntryList;
import enums.EntryList;

public enum ServiceLifecycle {
  SERVICE_CREATED,
  SERVICE_DESTROYED;

  /**
   * Holds the constants in declaration order, built once at class load.
   */
  private static final EntryList $ENTRIES = new ArrayEntryList(values());
}
