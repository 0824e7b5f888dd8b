/*
 * Bundles several lazy initializers into one Function0, with caseIndex choosing the branch and
 * target cast to whatever type that branch expects. Case 0 builds a regex from
 * AppPlugin.classPrefixes. Case 1 creates or reuses an Android Keystore AES master key and wraps
 * the auth_secure_storage preferences in Tink-backed encryption. Cases 2 and 3 look up
 * ConnectivityManager, case 4 prepares a foreground-service notification builder, case 5 makes a
 * random UUID string, and any other index blocks on a latch. A caseIndex paired with a target of
 * the wrong type fails with ClassCastException when invoked.
 */
package app.clash.platform;

import android.app.Notification;
import android.app.PendingIntent;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import app.clash.runtime.NetworkMonitor;
import app.clash.runtime.ServiceNotifier;
import app.clash.service.Components;

import com.follow.clash.service.VpnService;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.KeyGenerator;

import net.cutecloud.client.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class DeferredInit implements Function0<Object> {
    /**
     * Values 0 to 5 have their own branches in invoke(); every other value falls through to the
     * latch wait.
     */
    public final int caseIndex;
    /**
     * Its runtime type must match the cast in the selected branch, or invoke() throws
     * ClassCastException.
     */
    public final Object target;

    public DeferredInit(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            // Any throwable, checked ones included, leaves invoke() unchanged through sneakyThrow,
            // since invoke() declares none.
            switch (this.caseIndex) {
                case 0: {
                    // Joins the prefixes with '|' and no prefix or postfix; the -1 limit means no
                    // truncation, so the "..." marker is never used.
                    String joined = CollectionsKt.joinToString(((AppPlugin) this.target).classPrefixes, "|", "", "", -1, "...", null);
                    // Escapes dots so they match literally and adds .* after the group; prefixes
                    // ["com.a", "org.b"] give (com\.a|org\.b).*, which under matches() accepts any
                    // name starting with either prefix.
                    String pattern = "(" + StringsKt.replace(joined, ".", "\\.", false) + ").*";
                    return new Regex(pattern);
                }
                case 1: {
                    SecureStoragePlugin plugin = (SecureStoragePlugin) this.target;
                    Context context = plugin.context;
                    // The context is set in SecureStoragePlugin.onAttachedToEngine; reading
                    // preferences before that fails here with an uninitialized-property exception.
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                        throw null;
                    }
                    context.getApplicationContext();
                    i2.KeyScheme scheme = i2.KeyScheme.AES256_GCM;
                    // Only a scheme whose ordinal is 0 is accepted; any other throws
                    // IllegalArgumentException before the keystore is touched.
                    if (scheme.ordinal() != 0) {
                        throw new IllegalArgumentException("Unsupported scheme: " + scheme);
                    }
                    // Describes the master key: this alias, purposes 3 (checked below as encrypt
                    // plus decrypt), GCM block mode, no padding and a 256-bit size.
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
                    if (spec == null) {
                        m6.ThrowHelpers.throwNullPointer("KeyGenParameterSpec was null after build() check");
                        return null;
                    }
                    // These checks reject a spec that differs from the key shape used below: a
                    // 256-bit size, GCM only, encrypt and decrypt purposes, and NoPadding.
                    if (spec.getKeySize() != 256) {
                        throw new IllegalArgumentException("invalid key size, want 256 bits got " + spec.getKeySize() + " bits");
                    }
                    if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                        throw new IllegalArgumentException("invalid block mode, want GCM got " + Arrays.toString(spec.getBlockModes()));
                    }
                    if (spec.getPurposes() != 3) {
                        throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + spec.getPurposes());
                    }
                    if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                        throw new IllegalArgumentException("invalid padding mode, want NoPadding got " + Arrays.toString(spec.getEncryptionPaddings()));
                    }
                    // A key that requires user authentication must allow a validity of at least
                    // one second; a duration below 1 is rejected.
                    if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                        m6.ThrowHelpers.throwIllegalArgument("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                        return null;
                    }
                    // The lock makes check-then-generate atomic among callers using the same lock,
                    // so two threads cannot both find the alias missing and generate it twice.
                    synchronized (i2.MasterKeys.keyGenLock) {
                        String alias = spec.getKeystoreAlias();
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        // AndroidKeyStore must be loaded, with a null parameter, before
                        // containsAlias can be queried.
                        keyStore.load(null);
                        // An existing key under the alias is reused, and a new one is generated
                        // only when none exists, so previously stored data stays decryptable.
                        if (!keyStore.containsAlias(alias)) {
                            try {
                                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                                keyGenerator.init(spec);
                                keyGenerator.generateKey();
                            } catch (ProviderException e) {
                                // Provider failures are rewrapped as GeneralSecurityException;
                                // sneakyThrow then passes it out of invoke() unchanged.
                                throw new GeneralSecurityException(e.getMessage(), e);
                            }
                        }
                    }
                    String keystoreAlias = spec.getKeystoreAlias();
                    Context pluginContext = plugin.context;
                    if (pluginContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                        throw null;
                    }
                    // Both Tink primitive families are registered here, before the keyset handles
                    // below are turned into DeterministicAead and Aead primitives.
                    DeterministicAeadConfig.register();
                    AeadConfig.register();
                    Context applicationContext = pluginContext.getApplicationContext();
                    AndroidKeysetManager.Builder keyBuilder = new AndroidKeysetManager.Builder();
                    // Preference names use deterministic AES256_SIV, so the same plain key always
                    // encrypts to the same stored name and lookups by name work; values use
                    // AES256_GCM below.
                    keyBuilder.withKeyTemplate(KeyTemplates.get("AES256_SIV"));
                    if (applicationContext != null) {
                        // The name keyset is stored, wrapped by the master key, in
                        // auth_secure_storage under its own entry; the value keyset below uses a
                        // second entry in the same file.
                        keyBuilder.withSharedPref(applicationContext, "__androidx_security_crypto_encrypted_prefs_key_keyset__", "auth_secure_storage");
                        String keyUri = "android-keystore://" + keystoreAlias;
                        // The URI is built with this prefix just above, so the check always
                        // passes.
                        if (!keyUri.startsWith("android-keystore://")) {
                            m6.ThrowHelpers.throwIllegalArgument("key URI must start with android-keystore://");
                            return null;
                        }
                        keyBuilder.withMasterKeyUri(keyUri);
                        AndroidKeysetManager keyManager = keyBuilder.build();
                        KeysetHandle keyHandle;
                        // The handle is read while holding the manager's monitor.
                        synchronized (keyManager) {
                            keyHandle = keyManager.getKeysetHandle();
                        }
                        AndroidKeysetManager.Builder valueBuilder = new AndroidKeysetManager.Builder();
                        valueBuilder.withKeyTemplate(KeyTemplates.get("AES256_GCM"));
                        valueBuilder.withSharedPref(applicationContext, "__androidx_security_crypto_encrypted_prefs_value_keyset__", "auth_secure_storage");
                        String valueUri = "android-keystore://" + keystoreAlias;
                        if (!valueUri.startsWith("android-keystore://")) {
                            m6.ThrowHelpers.throwIllegalArgument("key URI must start with android-keystore://");
                            return null;
                        }
                        valueBuilder.withMasterKeyUri(valueUri);
                        AndroidKeysetManager valueManager = valueBuilder.build();
                        KeysetHandle valueHandle;
                        synchronized (valueManager) {
                            valueHandle = valueManager.getKeysetHandle();
                        }
                        DeterministicAead keyPrimitive = keyHandle.getPrimitive(DeterministicAead.class);
                        Aead valuePrimitive = valueHandle.getPrimitive(Aead.class);
                        // The encrypted wrapper sits over the same auth_secure_storage file that
                        // also holds both keysets.
                        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("auth_secure_storage", Context.MODE_PRIVATE);
                        return new i2.EncryptedSharedPreferences(sharedPreferences, valuePrimitive, keyPrimitive);
                    }
                    // Reached only when getApplicationContext() returned null.
                    m6.ThrowHelpers.throwIllegalArgument("need an Android context");
                    return null;
                }
                case 2: {
                    // The VpnService is itself a Context, so it serves directly for the
                    // system-service lookup.
                    Context context = (VpnService) this.target;
                    return context.getSystemService(ConnectivityManager.class);
                }
                case 3:
                    // Same lookup as case 2, made through the context stored on the monitor.
                    return ((NetworkMonitor) this.target).context.getSystemService(ConnectivityManager.class);
                case 4: {
                    ServiceNotifier notifier = (ServiceNotifier) this.target;
                    // Tapping the notification opens the main activity; FLAG_IMMUTABLE is required
                    // for PendingIntents on recent Android, and FLAG_UPDATE_CURRENT refreshes an
                    // existing one with request code 0.
                    Intent intent = new Intent().setComponent(Components.MAIN_ACTIVITY);
                    Service service = notifier.service;
                    // Posts to channel ProxyApp; this branch only names the channel and does not
                    // create it.
                    Notification.Builder builder = new Notification.Builder(service, "ProxyApp");
                    builder.setSmallIcon(R.drawable.ic);
                    builder.setContentTitle("ProxyApp");
                    builder.setContentIntent(PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    builder.setPriority(Notification.PRIORITY_HIGH);
                    builder.setCategory(Notification.CATEGORY_SERVICE);
                    // setForegroundServiceBehavior exists only from API 31, hence the version
                    // check; IMMEDIATE shows the notification without the platform's usual
                    // foreground-service delay.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
                    }
                    // Ongoing keeps it from being swiped away, and onlyAlertOnce silences sound
                    // and vibration on later updates.
                    builder.setOngoing(true);
                    builder.setShowWhen(true);
                    builder.setOnlyAlertOnce(true);
                    // The builder is returned unbuilt, so a Notification exists only once a caller
                    // calls build() on it.
                    return builder;
                }
                case 5: {
                    // Forces a NullPointerException when target is null; the UUID itself does not
                    // depend on target.
                    this.target.getClass();
                    UUID uuid = UUID.randomUUID();
                    // Gives a random version-4 UUID in its 36-character hyphenated form.
                    String id = uuid.toString();
                    return id;
                }
                default:
                    ((y7.StartLatch) this.target).latch.await();
                    // Reached only after await() on the target's latch returns.
                    return kotlin.Unit.INSTANCE;
            }
        } catch (Throwable error) {
            // The original throwable is rethrown unwrapped, so callers see its own type.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions (keystore, latch) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable goes out as-is and the compiler
        // needs no throws clause for checked types; the RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
