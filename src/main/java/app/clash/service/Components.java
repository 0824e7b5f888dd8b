/*
 * Builds fixed component names for the app's activities from the runtime package name when the
 * class is first used, so AppScope.application must already be set.
 */
package app.clash.service;

import android.content.ComponentName;

public abstract class Components {
  public static final ComponentName MAIN_ACTIVITY;
  public static final ComponentName TEMP_ACTIVITY;

  static {
    AppScope.INSTANCE.getClass();
    MAIN_ACTIVITY = new ComponentName(AppScope.packageName(), "com.follow.clash.MainActivity");
    TEMP_ACTIVITY = new ComponentName(AppScope.packageName(), "com.follow.clash.TempActivity");
    new ComponentName(AppScope.packageName(), "com.follow.clash.BroadcastReceiver");
  }
}
