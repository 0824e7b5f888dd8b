/*
 * Serves the Flutter method channel com.follow.clash/secure_storage with read, write and delete on
 * string values kept in encrypted preferences. onAttachedToEngine must run first, because it
 * stores the application context the lazy preferences setup needs and registers this object as the
 * handler; detaching unregisters it. Each call trims and checks its key, touches the preferences
 * (building them on first use), and reports the outcome. Any exception becomes a
 * secure_storage_error result carrying the exception message.
 */
package app.clash.platform;

import android.content.Context;
import android.content.SharedPreferences;

import app.input.MethodCallHandler;

import calls.MethodCall;

import channels.MessageChannel;


import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import results.CallResult;

public final class SecureStoragePlugin implements t9.FlutterPlugin, MethodCallHandler {
    /**
     * Set in onAttachedToEngine; detaching before any attach throws an uninitialized-property
     * exception.
     */
    public MessageChannel channel;
    public Context context;
    // Encrypted preferences, created on first use.
    public final Lazy preferences;

    public SecureStoragePlugin() {
        // Keystore and keyset setup runs on first access, so its failures appear inside onMethodCall() and
        // are reported as secure_storage_error.
        DeferredInit init = new DeferredInit(this, 1);
        preferences = LazyKt.lazy(init);
    }

    /**
     * Returns the key argument with leading and trailing whitespace removed, or throws when it is
     * absent or blank; "  id " gives "id".
     */
    public static String requireKey(MethodCall call) {
        String raw = (String) call.argument("key");
        String key;
        if (raw != null) {
            int end = raw.length() - 1;
            int start = 0;
            boolean startFound = false;
            // Scans inward from both ends; Unicode space characters count as whitespace as well as
            // ASCII ones.
            while (start <= end) {
                char current = raw.charAt(!startFound ? start : end);
                boolean whitespace = Character.isWhitespace(current) || Character.isSpaceChar(current);
                if (startFound) {
                    if (!whitespace) {
                        break;
                    }
                    end--;
                } else if (whitespace) {
                    start++;
                } else {
                    startFound = true;
                }
            }
            // For an all-blank key, start passes end, so the result is an empty string that is
            // rejected below.
            key = raw.subSequence(start, end + 1).toString();
        } else {
            key = null;
        }
        if (key == null) {
            key = "";
        }
        if (key.length() != 0) {
            return key;
        }
        m6.ThrowHelpers.throwIllegalArgument("Missing secure storage key.");
        return null;
    }

    @Override
    public final void onAttachedToEngine(l9.FlutterPluginBinding binding) {
        Context context = binding.applicationContext;
        this.context = context;
        MessageChannel channel = new MessageChannel(binding.binaryMessenger, "com.follow.clash/secure_storage");
        this.channel = channel;
        channel.setHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(l9.FlutterPluginBinding binding) {
        MessageChannel channel = this.channel;
        if (channel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
        channel.setHandler(null);
    }

    @Override
    public final void onMethodCall(MethodCall call, CallResult result) {
        try {
            String method = (String) call.method;
            int hashCode = method.hashCode();
            // Hash codes are compared first and the name is then confirmed with equals, so a
            // colliding name still falls through to notImplemented.
            if (hashCode != -1335458389) {
                if (hashCode != 3496342) {
                    if (hashCode == 113399775 && method.equals("write")) {
                        String key = requireKey(call);
                        String value = (String) call.argument("value");
                        // A missing value is an error, not a delete, so null is never stored.
                        if (value == null) {
                            throw new IllegalArgumentException("Missing secure storage value.");
                        }
                        ((SharedPreferences) this.preferences.getValue()).edit().putString(key, value).apply();
                        // apply() writes to disk asynchronously, so success is reported before the
                        // value is persisted.
                        result.success(null);
                        return;
                    }
                } else if (method.equals("read")) {
                    // A key with no stored entry yields null to the caller.
                    result.success(((SharedPreferences) this.preferences.getValue()).getString(requireKey(call), null));
                    return;
                }
            } else if (method.equals("delete")) {
                ((SharedPreferences) this.preferences.getValue()).edit().remove(requireKey(call)).apply();
                result.success(null);
                return;
            }
            // Reached for any method name other than read, write or delete.
            result.notImplemented();
        } catch (Exception e) {
            result.error("secure_storage_error", e.getMessage(), null);
        }
    }
}
