/*
 * Holds the process-wide Application reference and a coroutine scope on the default dispatcher,
 * reached through the INSTANCE singleton. application must be assigned before packageName is
 * called, since packageName dereferences it. initCrashlytics does nothing while it is null.
 */
package app.clash.service;

import android.app.ActivityManager;
import android.util.Log;

import com.follow.clash.Application;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class AppScope implements CoroutineScope {
  public static Application application;

  public static String packageName() {
    final var application = AppScope.application;
    final var result = application.getPackageName();
    return result;
  }

  public static void initCrashlytics(boolean enabled) {
    final var application = AppScope.application;
    if (application != null) {
      FirebaseApp.initializeApp(application);
      FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
      // With collection on, the current process is found by matching its pid among the running
      // processes. The logged name stays null if the system returns no manager, no list or no
      // match.
      if (enabled) {
        final var am = application.getSystemService(ActivityManager.class);
        String processName = null;
        if (am != null) {
          final var processes = am.getRunningAppProcesses();
          if (processes != null) {
            final var pid = android.os.Process.myPid();
            ActivityManager.RunningAppProcessInfo myProcess = null;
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

  /**
   * CoroutineScope adds a plain Job here, so one failing child coroutine cancels the scope and
   * every other coroutine launched in it.
   */
  public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());

  @Override
  public final CoroutineContext getCoroutineContext() {
    return scope.getCoroutineContext();
  }
}
