package app.clash.service;

import android.app.ActivityManager;
import android.util.Log;

import com.follow.clash.Application;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import context.ExecutionContext;

import coroutine.ContextOwner;
import coroutine.Scopes;
import coroutine.Workers;

import firebase.FirebaseSetup;

import scope.ScopeHolder;

public final class AppScope implements ContextOwner {
  public static Application application;

  /**
   * Throws if application has not been assigned yet.
   */
  public static String packageName() {
    final var application = AppScope.application;
    final var result = application.getPackageName();
    return result;
  }

  /**
   * Does nothing until application is set. The process lookup only feeds the log line, and only
   * when collection is enabled.
   */
  public static void initCrashlytics(boolean enabled) {
    final var application = AppScope.application;
    if (application != null) {
      FirebaseSetup.initialize(application);
      FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
      if (enabled) {
        final var am = application.getSystemService(ActivityManager.class);
        String processName = null;
        if (am != null) {
          final var processes = am.getRunningAppProcesses();
          if (processes != null) {
            final var pid = android.os.Process.myPid();
            ActivityManager.RunningAppProcessInfo myProcess = null;
            // Matches on pid. If the manager, the process list or a matching entry is missing,
            // processName stays null and the log shows "null".
            for (final var it : processes) {
              if (it.pid == pid) {
                myProcess = it;
                break;
              }
            }
            ActivityManager.RunningAppProcessInfo myInfo = myProcess;
            if (myInfo != null) {
              processName = myInfo.processName;
            }
          }
        }
        Log.d("[Tunnelly]", "init crashlytics " + processName);
      }
    }
  }

  public static final AppScope INSTANCE = new AppScope();

  public final ScopeHolder scope = Scopes.create(Workers.shared);

  @Override
  public final ExecutionContext context() {
    return scope.context;
  }
}
