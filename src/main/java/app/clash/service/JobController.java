/*
 * Runs one restartable background job, launched as a VpnTask, inside its own scope on the default
 * dispatcher. start and stop flip the running flag atomically, so a repeated call in the same
 * state does nothing. Each start cancels any old job, clears state and creates a fresh deferred
 * that the new task receives.
 */
package app.clash.service;

import app.input.VpnTask;
import app.service.ipc.RemoteInterface;

import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class JobController implements CoroutineScope {
  /**
   * SupervisorJob keeps one failed child from cancelling the scope, so later starts can still
   * launch.
   */
  public final CoroutineScope scope =
      CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
  public final Intent intent;
  public final Function1<Object, Object> callback;
  public final int maxRetries;
  public final Function1<IBinder, RemoteInterface> block;
  public final AtomicBoolean running = new AtomicBoolean(false);
  public Job job;
  public final MutableStateFlow<Pair<RemoteInterface, String>> state =
      StateFlowKt.MutableStateFlow(null);
  public CompletableDeferred<Object> current;
  /**
   * This is the same flow object as state, not a copy.
   */
  public final MutableStateFlow<Pair<RemoteInterface, String>> lastState = state;

  public JobController(Intent intent, Function1<Object, Object> callback, Function1<IBinder, RemoteInterface> block, int flags) {
    this.intent = intent;
    // Bit 2 of flags drops the callback and bit 4 sets ten retries: flags 6 gives a null callback
    // and maxRetries 10, while flags 0 keeps the callback with no retries.
    final var chosenCallback = (flags & 2) == 0 ? callback : null;
    final var retries = (flags & 4) != 0 ? 10 : 0;
    callback = chosenCallback;
    this.callback = callback;
    this.maxRetries = retries;
    this.block = block;
    // current starts out completed, so anything waiting on it before the first start resumes at
    // once.
    final CompletableDeferred<Object> signal = CompletableDeferredKt.CompletableDeferred((Job) null);
    signal.complete(Unit.INSTANCE);
    current = signal;
  }

  public final void start() {
    if (running.compareAndSet(false, true)) {
      final var job = this.job;
      if (job != null) job.cancel(null);
      this.job = null;
      // state is cleared before the launch, so observers never see a value left by the previous
      // job.
      state.setValue(null);
      current = CompletableDeferredKt.CompletableDeferred((Job) null);
      this.job = BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new VpnTask(this, current, null, 8));
    }
  }

  public final void stop() {
    if (running.compareAndSet(true, false)) {
      final var job = this.job;
      if (job != null) job.cancel(null);
      this.job = null;
      state.setValue(null);
    }
  }

  @Override
  public final CoroutineContext getCoroutineContext() {
    return scope.getCoroutineContext();
  }
}
