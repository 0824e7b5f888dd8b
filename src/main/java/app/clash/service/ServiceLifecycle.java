/*
 * Marks the two lifecycle points of a service: created and destroyed.
 */
package app.clash.service;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServiceLifecycle {
  SERVICE_CREATED,
  SERVICE_DESTROYED;

  private static final EnumEntries<ServiceLifecycle> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
