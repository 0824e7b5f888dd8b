/*
 * Connects the app to its Flutter engine and host activity, and runs a queued VPN start only after
 * the notification permission step. onAttachedToActivity keeps the activity weakly and registers
 * the result handlers; onDetachedFromActivity drops it, after which the permission step is
 * skipped. runPendingAction first awaits requestNotificationPermission, then takes, clears and
 * runs pendingAction. Both are suspend functions written as label-driven state machines, with
 * their progress held in PendingActionContinuation and NotificationPermissionContinuation.
 */
package app.clash.platform;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.clash.service.AppScope;

import com.follow.clash.models.Package;

import io.flutter.embedding.engine.ActivityAware;
import io.flutter.embedding.engine.ActivityPluginBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import l9.FlutterPluginBinding;

import t9.FlutterPlugin;

/**
 * The app's engine plugin: holds the activity, the pending VPN start and the notification
 * permission request, and the package lists the installed-package scan reads.
 */
public final class AppPlugin implements FlutterPlugin, ActivityAware {
    public final List<String> classPrefixes = new ArrayList<>();
    public final List<String> skippedPackages = new ArrayList<>();
    // The class-prefix pattern, built once from classPrefixes.
    public final Lazy classPrefixRegex = LazyKt.lazy(new DeferredInit(this, 0));
    // Resumes the coroutine waiting for the notification permission answer.
    public Function0 pendingPermission;
    /**
     * When true, requestNotificationPermission returns at once without asking.
     */
    public boolean permissionHandled;
    // The start to run once the VPN permission is settled: a suspend () -> Any? (a Function1 of its
    // continuation), typed Object so that Kotlin callers can assign their suspend blocks.
    public Object pendingAction;
    /**
     * Held weakly so the plugin does not keep the activity alive; it is null before attach and
     * after detach.
     */
    public WeakReference<Activity> activityRef;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        activityRef = new WeakReference<>(binding.getActivity());
        binding.addActivityResultListener(new ActivityResultHandler(this));
        binding.addRequestPermissionsResultListener(new PermissionResultHandler(this));
    }

    @Override
    public final void onDetachedFromActivity() {
        activityRef = null;
    }

    /**
     * Lists each installed package by name only, since flags 0 request no extra details. From API
     * 33 the flags go through PackageInfoFlags, where the int overload is deprecated. For example,
     * 120 installed packages give 120 Package entries.
     */
    public static ArrayList getPackages(AppPlugin plugin) {
        PackageManager packageManager = AppScope.application.getPackageManager();
        List<PackageInfo> installed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
                : packageManager.getInstalledPackages(0);
        ArrayList packages = new ArrayList<>(installed.size());
        for (PackageInfo info : installed) {
            packages.add(new Package(info.packageName));
        }
        return packages;
    }

    /** Waits for the notification permission answer, then runs and clears the pending action. */
    public static Object runPendingAction(AppPlugin plugin, Continuation continuation) {
        PendingActionContinuation state;
        // A continuation of this method with the sign bit set in its label is being resumed, so
        // the bit is removed to recover the saved step. For example, 0x80000001 becomes 1. Any
        // other continuation means a fresh call, so the caller's continuation is wrapped.
        if (continuation instanceof PendingActionContinuation && (((PendingActionContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (PendingActionContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new PendingActionContinuation(plugin, continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.label = 1;
                // The label is set to 1 before the call so that a resumption after the permission
                // answer re-enters at case 1.
                if (requestNotificationPermission(plugin, state) == suspended) {
                    return suspended;
                }
                // Falls through: the permission step finished without suspending.
            case 1: {
                ResultKt.throwOnFailure(state.result);
                // The action is cleared before it runs, so a second call made while it is running
                // finds null and runs nothing.
                Function1 action = (Function1) plugin.pendingAction;
                plugin.pendingAction = null;
                if (action != null) {
                    // Label 2 marks that the action itself suspended; its resumption only checks
                    // for failure and ends.
                    state.label = 2;
                    if (action.invoke(state) == suspended) {
                        return suspended;
                    }
                }
                return Unit.INSTANCE;
            }
            case 2:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /**
     * From API 33 asks once for the notification permission (request 1002) unless it is granted,
     * and suspends until PermissionResultHandler resumes pendingPermission.
     */
    public static Object requestNotificationPermission(AppPlugin plugin, Continuation continuation) {
        NotificationPermissionContinuation state;
        if (continuation instanceof NotificationPermissionContinuation && (((NotificationPermissionContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (NotificationPermissionContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new NotificationPermissionContinuation(plugin, continuation);
        }
        switch (state.label) {
            case 0: {
                ResultKt.throwOnFailure(state.result);
                Activity activity = plugin.activityRef != null ? plugin.activityRef.get() : null;
                // Returns without suspending below API 33, when already handled, when there is no
                // activity, or when the permission is already granted. runPendingAction then goes
                // straight on to the action.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || plugin.permissionHandled || activity == null
                        || activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    return Unit.INSTANCE;
                }
                state.label = 1;
                // Intercepted so the resumption is dispatched through the coroutine's dispatcher
                // rather than run on whatever thread invokes pendingPermission.
                Continuation resumer = IntrinsicsKt.intercepted(state);
                plugin.pendingPermission = () -> {
                    resumer.resumeWith(Unit.INSTANCE);
                    return Unit.INSTANCE;
                };
                activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1002);
                // Stays suspended until pendingPermission is invoked; until then the pending
                // action does not run.
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            case 1:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
