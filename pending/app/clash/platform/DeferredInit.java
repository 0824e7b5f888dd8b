package app.clash.platform;

import app.core.xd;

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

import j6.v0_2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.KeyGenerator;

import net.cutecloud.client.R;

import x5.s_2;

import x7.b1_2;

/**
 * Builds one of several lazily created values, chosen by caseIndex; target must be the type that
 * case casts it to.
 */
public final class DeferredInit implements ta.a_2 {
    public final int caseIndex;
    public final Object target;

    public DeferredInit(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object c() {
        try {
            // Any throwable, checked ones included, leaves c() unchanged through sneakyThrow,
            // since c() declares none.
            switch (this.caseIndex) {
                case 0: {
                    String joined = ja.h_2.j(((AppPlugin) this.target).classPrefixes, "|", null, null, null, 62);
                    // The literal parts wrap the result in a group followed by ".*", so a name
                    // needs only to start with a listed entry, not equal it.
                    String pattern = n.f.B("(", za.l_2.h(joined, ".", "\\."), ").*");
                    return new za.e_2(pattern);
                }
                case 1: {
                    SecureStoragePlugin plugin = (SecureStoragePlugin) this.target;
                    Context context = plugin.context;
                    if (context == null) {
                        ua.j_2.c("applicationContext");
                        throw null;
                    }
                    context.getApplicationContext();
                    i2.f scheme = i2.f.AES256_GCM;
                    if (scheme.ordinal() != 0) {
                        ab.d_2.n(scheme, "Unsupported scheme: ");
                        return null;
                    }
                    // Purpose 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT. The alias is fixed, so every
                    // call refers to the same keystore key.
                    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
                    if (spec == null) {
                        m6.i_2.j("KeyGenParameterSpec was null after build() check");
                        return null;
                    }
                    // These checks repeat what the builder above was given; each returns or throws
                    // instead of creating a key with other settings.
                    if (spec.getKeySize() != 256) {
                        throw new IllegalArgumentException("invalid key size, want 256 bits got " + spec.getKeySize() + " bits");
                    }
                    if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                        e8.b_2.f(Arrays.toString(spec.getBlockModes()), "invalid block mode, want GCM got ");
                        return null;
                    }
                    if (spec.getPurposes() != 3) {
                        throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + spec.getPurposes());
                    }
                    if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                        e8.b_2.f(Arrays.toString(spec.getEncryptionPaddings()), "invalid padding mode, want NoPadding got ");
                        return null;
                    }
                    if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                        m6.i_2.o("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                        return null;
                    }
                    // The alias check and key generation run under one lock, so concurrent callers
                    // cannot both generate the key. An existing key is reused, never replaced.
                    synchronized (i2.g_2.a) {
                        String alias = spec.getKeystoreAlias();
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);
                        if (!keyStore.containsAlias(alias)) {
                            try {
                                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                                keyGenerator.init(spec);
                                keyGenerator.generateKey();
                            } catch (ProviderException e) {
                                throw new GeneralSecurityException(e.getMessage(), e);
                            }
                        }
                    }
                    String keystoreAlias = spec.getKeystoreAlias();
                    Context pluginContext = plugin.context;
                    if (pluginContext == null) {
                        ua.j_2.c("applicationContext");
                        throw null;
                    }
                    // Preference names and values are protected by separate keysets, stored under
                    // distinct names, both bound to the same keystore alias.
                    i2.c keyScheme = i2.c.AES256_SIV;
                    i2.d_2 valueScheme = i2.d_2.AES256_GCM;
                    int registryMarker = c6.d_2.a;
                    s_2.h(c6.f.b);
                    if (!b6.d_2.a()) {
                        c6.a_2[] keyTypes = {new c6.a_2(0, x5.d_2.class)};
                        s_2.f(new c6.c(v0_2.class, keyTypes, 0), true);
                    }
                    y5.a_2.a();
                    Context applicationContext = pluginContext.getApplicationContext();
                    d7.d_2 keyBuilder = new d7.d_2();
                    keyBuilder.f_2 = keyScheme.b();
                    if (applicationContext != null) {
                        keyBuilder.b = applicationContext;
                        keyBuilder.a = "__androidx_security_crypto_encrypted_prefs_key_keyset__";
                        keyBuilder.c_2 = "auth_secure_storage";
                        String keyUri = v0.a_2.b("android-keystore://", keystoreAlias);
                        if (!keyUri.startsWith("android-keystore://")) {
                            m6.i_2.o("key URI must start with android-keystore://");
                            return null;
                        }
                        keyBuilder.d = keyUri;
                        d6.a_2 keyManager = keyBuilder.d();
                        l9.b_2 keyHandle;
                        synchronized (keyManager) {
                            keyHandle = keyManager.a.c();
                        }
                        d7.d_2 valueBuilder = new d7.d_2();
                        valueBuilder.f_2 = valueScheme.b();
                        valueBuilder.b = applicationContext;
                        valueBuilder.a = "__androidx_security_crypto_encrypted_prefs_value_keyset__";
                        valueBuilder.c_2 = "auth_secure_storage";
                        String valueUri = v0.a_2.b("android-keystore://", keystoreAlias);
                        if (!valueUri.startsWith("android-keystore://")) {
                            m6.i_2.o("key URI must start with android-keystore://");
                            return null;
                        }
                        valueBuilder.d = valueUri;
                        d6.a_2 valueManager = valueBuilder.d();
                        l9.b_2 valueHandle;
                        synchronized (valueManager) {
                            valueHandle = valueManager.a.c();
                        }
                        x5.d_2 keyPrimitive = (x5.d_2) keyHandle.o(x5.d_2.class);
                        x5.a_2 valuePrimitive = (x5.a_2) valueHandle.o(x5.a_2.class);
                        // The encrypted wrapper and both keysets live in the same
                        // "auth_secure_storage" preferences file.
                        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("auth_secure_storage", 0);
                        return new i2.e_2(sharedPreferences, valuePrimitive, keyPrimitive);
                    }
                    m6.i_2.o("need an Android context");
                    return null;
                }
                case 2: {
                    Context context = (VpnService) this.target;
                    int serviceState = VpnService.serviceState;
                    return (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
                }
                case 3:
                    return (ConnectivityManager) ((NetworkMonitor) this.target).context.getSystemService(ConnectivityManager.class);
                case 4: {
                    ServiceNotifier notifier = (ServiceNotifier) this.target;
                    Intent intent = new Intent().setComponent(Components.MAIN_ACTIVITY);
                    Service service = notifier.service;
                    u0.b_2 builder = new u0.b_2(service, "ProxyApp");
                    builder.q.icon = R.drawable.ic;
                    builder.e = u0.b_2.b("ProxyApp");
                    builder.g = xd.h(intent);
                    builder.h = 1;
                    builder.l = "service";
                    // Applied only from API 31 on.
                    if (Build.VERSION.SDK_INT >= 31) {
                        builder.o = 1;
                    }
                    builder.c(2);
                    builder.i = true;
                    builder.c(8);
                    return builder;
                }
                // Each call returns a new random UUID string, so a lazy holder of this case keeps
                // the first one it sees.
                case 5: {
                    ((b1_2) this.target).getClass();
                    UUID uuid = UUID.randomUUID();
                    String id = uuid.toString();
                    return id;
                }
                default:
                    ((y7.a_2) this.target).a.await();
                    return ia.m_2.a;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions (keystore, latch) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
