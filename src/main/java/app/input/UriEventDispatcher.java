/*
 * Runs work as coroutines and hands it back as Guava ListenableFutures. handleInputEvent,
 * handleUri and initialize each give a task object this dispatcher, then start it with async on
 * Dispatchers.Default in a CoroutineScope made for that call alone and adapt the Deferred with
 * asListenableFuture. The tasks receive this dispatcher, through which they can reach the delegate
 * RequestManager.
 */
package app.input;

import android.net.Uri;
import android.view.InputEvent;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.guava.ListenableFutureKt;

import requests.CancelRequest;
import requests.DispatchRequest;
import requests.ProcessRequest;
import requests.RequestManager;
import requests.SubmitRequest;

import tasks.UriTask;

public final class UriEventDispatcher {
    /**
     * Public so the tasks handed this dispatcher can reach it.
     */
    public final RequestManager delegate;

    public UriEventDispatcher(RequestManager delegate) {
        this.delegate = delegate;
    }

    public ListenableFuture cancelRequest(CancelRequest request) {
        throw null;
    }

    public ListenableFuture dispatchRequest(DispatchRequest request) {
        throw null;
    }

    public ListenableFuture handleInputEvent(Uri uri, InputEvent inputEvent) {
        // A null uri throws NullPointerException here, before any coroutine starts.
        uri.getClass();
        // CoroutineStart.DEFAULT schedules the task at once; cancelling the returned future
        // cancels the coroutine.
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new VpnTask(this, uri, inputEvent, null)));
    }

    public ListenableFuture handleUri(Uri uri) {
        uri.getClass();
        // Same launch pattern as handleInputEvent, using a UriTask for the uri.
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new UriTask(this, uri, null, 1)));
    }

    public ListenableFuture initialize() {
        // The task is built first and then started in the same way as the handlers.
        InitialFetch initialFetch = new InitialFetch(this, null, 0);
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) initialFetch));
    }

    public ListenableFuture processResult(ProcessRequest request) {
        throw null;
    }

    public ListenableFuture submitResult(SubmitRequest request) {
        throw null;
    }
}
