/*
 * Lists the stop, start and toggle actions for the service.
 */
package app.clash.service;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServiceAction {
  STOP,
  START,
  TOGGLE;

  private static final EnumEntries<ServiceAction> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
