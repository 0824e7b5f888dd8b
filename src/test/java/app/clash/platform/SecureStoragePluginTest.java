/*
 * Robolectric tests of SecureStoragePlugin over its method channel, driven through the engine's
 * DartExecutor with a test AndroidKeyStore provider installed. They cover registering and removing
 * the channel, an encrypted write, read and delete round trip, and the replies for a missing key
 * or value, an unknown method and a missing key store.
 */
package app.clash.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.follow.clash.MainActivity;

import engine.DartExecutor;

import java.security.Security;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import keystore.AndroidKeyStoreProvider;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureStoragePluginTest {
    private static final String CHANNEL = "com.follow.clash/secure_storage";
    private MainActivity activity;
    private DartExecutor messenger;

    @Before
    public void start() {
        // The provider is installed before the activity is built, so the plugin can find a key
        // store.
        AndroidKeyStoreProvider.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.engine.dartExecutor;
    }

    private List<?> send(String method, Object arguments) {
        // The envelope is the reply as a list: one element for success, or code, message and
        // details for an error.
        return messenger.send(CHANNEL, method, arguments).envelope;
    }

    @Test
    public void attachesOnItsChannelAndDetachesOnlyAfterAttach() {
        assertTrue(messenger.channels.containsKey(CHANNEL));
        activity.engine.destroy();
        assertFalse(messenger.channels.containsKey(CHANNEL));
        // A plugin that was never attached has no binding state, so detaching it throws
        // UninitializedPropertyAccessException.
        assertThrows(UninitializedPropertyAccessException.class, () -> new SecureStoragePlugin().onDetachedFromEngine(activity.engine.pluginBinding));
    }

    @Test
    public void writesReadsAndDeletesEncryptedValues() {
        // Keys are trimmed, so a value written under " token " is read back under "token".
        assertEquals(Arrays.asList((Object) null), send("write", Map.of("key", " token ", "value", "secret")));
        assertEquals(Arrays.asList("secret"), send("read", Map.of("key", "token")));
        // The preferences file holds neither the plain key nor the plain value.
        Map<String, ?> stored = activity.getSharedPreferences("auth_secure_storage", Context.MODE_PRIVATE).getAll();
        assertFalse(stored.containsKey("token"));
        assertFalse(stored.containsValue("secret"));
        // Delete answers null, and a later read of the key gives null.
        assertEquals(Arrays.asList((Object) null), send("delete", Map.of("key", "token")));
        assertEquals(Arrays.asList((Object) null), send("read", Map.of("key", "token")));
    }

    @Test
    public void answersMissingKeyOrValueUnknownMethodAndKeyStoreFailure() {
        // Without the provider the read fails with the key store error, and the finally block
        // reinstalls it so the later calls work.
        Security.removeProvider("AndroidKeyStore");
        try {
            assertEquals(Arrays.asList("secure_storage_error", "AndroidKeyStore not found", null), send("read", Map.of("key", "k")));
        } finally {
            AndroidKeyStoreProvider.install();
        }
        // A key of only spaces counts as missing, as do null arguments.
        assertEquals(Arrays.asList("secure_storage_error", "Missing secure storage key.", null), send("write", Map.of("key", "  ", "value", "v")));
        assertEquals(Arrays.asList("secure_storage_error", "Missing secure storage key.", null), send("read", null));
        assertEquals(Arrays.asList("secure_storage_error", "Missing secure storage value.", null), send("write", Map.of("key", "k")));
        // An unknown method gets a null envelope, the answer for a method not implemented.
        assertNull(send("list", null));
    }
}
