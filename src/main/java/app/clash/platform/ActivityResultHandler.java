/*
 * Listens for activity results and, when request 1001 returns RESULT_OK, launches an InitialFetch
 * coroutine for the host plugin in AppScope; every result is reported as handled.
 */
package app.clash.platform;

import android.app.Activity;
import android.content.Intent;

import app.clash.service.AppScope;

import app.input.InitialFetch;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import x9.ActivityResultListener;

public final class ActivityResultHandler implements ActivityResultListener {
    public final AppPlugin host;

    public ActivityResultHandler(AppPlugin host) {
        this.host = host;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Acts only on request 1001 with RESULT_OK; cancelled or other results start nothing.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The Job returned by launch is dropped, so nothing here waits for, observes or
            // cancels the fetch.
            BuildersKt.launch(AppScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new InitialFetch(this.host, null, 6));
        }
        // Returning true claims the result for every request code, including ones this handler
        // ignores.
        return true;
    }
}
