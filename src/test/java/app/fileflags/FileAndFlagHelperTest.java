/*
 * Robolectric tests for FileAndFlagHelper's static helpers and its kind fields. The file tests
 * cover three areas: resolving a file extension for a content or file URI, copying provider
 * content into the cache under a cleaned name, and keeping a path inside a directory. They also
 * check main-thread detection and how the "load" call reports a failing reply. The flag tests show
 * that a value set in FlagConfig.INSTANCE.overrides replaces a flag's default. The last test
 * covers a component factory that takes its dependency from a ComponentRegistry, and its digest
 * lookup.
 */
package app.fileflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import org.robolectric.RuntimeEnvironment;

import calls.MethodCall;
import config.FlagConfig;
import keys.ComponentKey;
import registered.RegistryComponent;
import registry.ComponentRegistry;
import results.CallResult;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileAndFlagHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Content named "scan.pdf.gif" and types it image/png. */
    private Uri registerContent(String path, byte[] bytes) {
        // The MimeTypeMap mapping lets the helper turn the provider's image/png type back into a
        // png extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // Each call registers a provider under the "media" authority again. Its query returns a
        // one-row cursor holding only the display name, so the copied file's name can come only
        // from that row.
        shadowOf(context.getContentResolver()).registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
                cursor.addRow(new Object[]{"scan.pdf.gif"});
                return cursor;
            }
            public String getType(Uri u) { return "image/png"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Uri uri = Uri.parse("content://media/" + path);
        // The bytes are served from a ByteArrayInputStream, so a test that reads the URI once gets
        // exactly this array.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    @Test
    public void fileExtensionComesFromTheMimeTypeOrThePath() {
        // For the content URI the provider's MIME type wins, so the result is ".png" and not the
        // ".gif" from the display name.
        assertEquals(".png", FileAndFlagHelper.getFileExtension(context, registerContent("1", new byte[0])));
        // Only the last path segment is used, so the dot in the directory "a.b" does not produce
        // an extension.
        assertEquals(".jpg", FileAndFlagHelper.getFileExtension(context, Uri.parse("file:///sdcard/a.b/photo.jpg")));
        assertNull(FileAndFlagHelper.getFileExtension(context, Uri.parse("file:///sdcard/photo")));
        // Without a scheme the result is null, even though the path ends in ".jpg".
        assertNull(FileAndFlagHelper.getFileExtension(context, Uri.parse("photo.jpg")));
    }

    @Test
    public void contentIsCopiedToTheCacheUnderItsNameWithTheResolvedExtension() throws Exception {
        String path = FileAndFlagHelper.copyContentToCache(context, registerContent("2", new byte[]{1, 2, 3}));
        // "scan.pdf.gif" keeps everything before its last dot and takes the resolved extension,
        // giving scan.pdf.png inside the cache directory.
        assertTrue(path, path.startsWith(context.getCacheDir().getPath()) && path.endsWith("/scan.pdf.png"));
        assertEquals(3, Files.readAllBytes(Paths.get(path)).length);
        // Neither the slashes nor the ".." survive sanitizing: "a/b/..x" becomes "_x".
        assertEquals("_x", FileAndFlagHelper.sanitizeFileName("a/b/..x"));
        String dir = context.getCacheDir().getCanonicalPath();
        // The base path is canonical, so only the "/../" step moves the target out of it, up to
        // the cache directory's parent, and that is rejected.
        assertThrows(IllegalArgumentException.class, () -> FileAndFlagHelper.ensureWithinDirectory(dir + "/../x", dir));
    }

    @Test
    public void mainThreadCheckAndNativeLibraryError() throws InterruptedException {
        // The test body runs on Robolectric's main thread, so the check is true here and false on
        // the worker started below.
        assertTrue(FileAndFlagHelper.isMainThread());
        // The one-element array lets the lambda hand back its result. It starts as true, so a
        // false after join proves the worker thread wrote it.
        boolean[] other = {true};
        Thread thread = new Thread(() -> other[0] = FileAndFlagHelper.isMainThread());
        thread.start();
        thread.join();
        assertFalse(other[0]);
        String[] reply = new String[2];
        // The "load" call is given a reply whose success callback throws. This shows whether a
        // failure raised inside the reply is passed on to error.
        FileAndFlagHelper.kind4.onMethodCall(new MethodCall("load", null), new CallResult() {
            public void success(Object result) {
                reply[0] = "success";
                throw new IllegalStateException("reply failed");
            }
            // Only the error code is kept; the assertion below compares it with an exception's
            // text.
            public void error(String code, String message, Object details) { reply[1] = code; }
            public void notImplemented() { }
        });
        // Where libsqlite3.so is installed the load succeeds and the failing reply is reported; elsewhere the load fails.
        assertTrue(reply[1], "success".equals(reply[0]) ? reply[1].equals("java.lang.IllegalStateException: reply failed")
                : reply[1].startsWith("java.lang.UnsatisfiedLinkError"));
    }

    @Test
    public void flagsGiveTheirOverrideElseTheirDefault() {
        // No override is set for these flags, so each one returns its built-in default.
        assertEquals("https://app-measurement.com/a", FileAndFlagHelper.kind6.getFlagValue());
        assertEquals(65536, FileAndFlagHelper.kind16.getFlagValue());
        assertEquals(false, FileAndFlagHelper.kind22.getFlagValue());
        // The override is keyed by the flag's name in the shared FlagConfig.INSTANCE map, and
        // kind9 then returns it instead of its default.
        FlagConfig.INSTANCE.overrides.put("measurement.upload.window_interval", 60000L);
        assertEquals(60000L, FileAndFlagHelper.kind9.getFlagValue());
        assertEquals(0.0, FileAndFlagHelper.kind13.getFlagValue());
    }

    @Test
    public void componentsDigestsAndIdentity() throws Exception {
        ComponentRegistry registry = new ComponentRegistry();
        ComponentKey key = new ComponentKey();
        registry.put(ComponentKey.class, key);
        // The component is built with the ComponentKey instance registered under its class, so it
        // must be the same object and not a copy.
        assertSame(key, ((RegistryComponent) FileAndFlagHelper.kind5.createComponent(registry)).dependency);
        assertTrue(FileAndFlagHelper.kind5.getInstance("SHA-256", null) instanceof MessageDigest);
        // An unknown algorithm name comes back as NoSuchAlgorithmException rather than null.
        assertThrows(NoSuchAlgorithmException.class, () -> FileAndFlagHelper.kind5.getInstance("NONE-1", null));
        // apply returns its argument unchanged.
        assertSame(key, FileAndFlagHelper.kind5.apply(key));
    }
}
