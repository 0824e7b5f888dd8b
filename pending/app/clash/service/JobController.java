package app.clash.service;

import app.core.ContextMerge;
import app.input.VpnTask;

import android.content.Intent;

import base.VoidResult;

import context.ExecutionContext;

import coroutine.CompletionSignal;
import coroutine.ContextOwner;
import coroutine.RootJob;
import coroutine.RunningJob;
import coroutine.Scopes;
import coroutine.Workers;

import flow.StateCell;
import flow.StateCells;

import functions.UnaryFunction;

import java.util.concurrent.atomic.AtomicBoolean;

import scope.ScopeHolder;

public final class JobController implements ContextOwner {
  public final ScopeHolder scope =
      Scopes.create(ContextMerge.merge(new RootJob(), Workers.shared));
  public final Intent intent;
  public final UnaryFunction callback;
  public final int maxRetries;
  public final UnaryFunction block;
  public final AtomicBoolean running = new AtomicBoolean(false);
  public RunningJob job;
  public final StateCell state =
      StateCells.create(null);
  public CompletionSignal current;
  /**
   * This is the same cell as state, not a copy.
   */
  public final StateCell lastState = state;

  /**
   * Flag bit 2 drops the callback and bit 4 allows 10 retries. For example, flags 6 gives a null
   * callback and maxRetries 10.
   */
  public JobController(Intent intent, UnaryFunction callback, UnaryFunction block, int flags) {
    this.intent = intent;
    final var chosenCallback = (flags & 2) == 0 ? callback : null;
    final var retries = (flags & 4) != 0 ? 10 : 0;
    callback = chosenCallback;
    this.callback = callback;
    this.maxRetries = retries;
    this.block = block;
    // Starts already completed, so waiting on current before any start returns at once.
    final var signal = new CompletionSignal();
    signal.complete(VoidResult.INSTANCE);
    current = signal;
  }

  public final void start() {
    // Only the first start call after a stop runs. It cancels any leftover job and makes a fresh
    // signal before launching, so the task receives the new one.
    if (running.compareAndSet(false, true)) {
      final var job = this.job;
      if (job != null) job.cancel(null);
      this.job = null;
      state.set(null);
      current = new CompletionSignal();
      this.job = Scopes.launch(this, null, new VpnTask(this, current, null, 8), 3);
    }
  }

  public final void stop() {
    // Repeated stop calls do nothing. The job is cancelled and the state cleared only on the
    // running-to-stopped change.
    if (running.compareAndSet(true, false)) {
      final var job = this.job;
      if (job != null) job.cancel(null);
      this.job = null;
      state.set(null);
    }
  }

  @Override
  public final ExecutionContext context() {
    return scope.context;
  }
}
