/*
 * Groups unrelated helpers in one class whose int kind picks the behavior of several callback
 * interfaces. The static methods copy the bytes behind a content URI into a random cache
 * subdirectory, building a sanitized name and extension and rejecting any path that resolves
 * outside that directory. Instances, one per kind in the static fields, serve as a digest factory,
 * an identity function, a component factory, a method-call handler that loads a native library,
 * and a supplier whose getFlagValue reads one measurement flag chosen by kind. Most flag reads
 * touch FlagRegistry.flags and a store supplier before querying that store's static instance.
 */
package app.fileflags;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.android.gms.internal.measurement.GeneralFlagStoreSupplier;
import com.google.android.gms.internal.measurement.TestFlagStoreSupplier;
import com.google.android.gms.internal.measurement.DoublePhenotypeFlag;
import com.google.android.gms.internal.measurement.GeneralFlagStore;
import com.google.android.gms.internal.measurement.TestFlagStore;
import com.google.android.gms.internal.measurement.f3;
import com.google.android.gms.internal.measurement.AttributionFlagStoreSupplier;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.AttributionFlagStore;
import com.google.android.gms.internal.measurement.PhenotypeFlag;
import com.google.android.gms.internal.measurement.FlagStore;
import com.google.android.gms.internal.measurement.m3;
import com.google.android.gms.internal.measurement.n3_2;
import com.google.android.gms.internal.measurement.ObjectHolder;
import com.google.android.gms.internal.measurement.s3_2;
import com.google.android.gms.internal.measurement.t3_2;
import com.google.android.gms.internal.measurement.u3_2;
import com.google.android.gms.internal.measurement.v3_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.x3_2;

import common.FlagRegistry;
import common.Transformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import registry.ComponentRegistry;
import com.google.common.base.Function;
import com.google.crypto.tink.subtle.EngineWrapper;
import components.ComponentFactory;
import suppliers.ValueSupplier;
import calls.MethodCall;
import results.CallResult;
import keys.ComponentKey;
import registered.RegistryComponent;
import impl.ComponentImpl;
import config.FlagConfig;

/**
 * Apart from kind, instances hold no state, so the interface methods that ignore kind behave the
 * same for every instance.
 */
public final class FileAndFlagHelper implements EngineWrapper, Function, Transformer, ComponentFactory, app.input.MethodCallHandler, ValueSupplier {
    /**
     * Never assigned in this class; it holds whatever other code stores there.
     */
    public static FileAndFlagHelper instance;
    /**
     * Shared instances for the kinds the switches below test; kinds with no matching case in
     * getFlagValue, such as 22 and 29, fall to its default branch.
     */
    public static final FileAndFlagHelper kind4 = new FileAndFlagHelper(4);
    public static final FileAndFlagHelper kind5 = new FileAndFlagHelper(5);
    public static final FileAndFlagHelper kind6 = new FileAndFlagHelper(6);
    public static final FileAndFlagHelper kind7 = new FileAndFlagHelper(7);
    public static final FileAndFlagHelper kind8 = new FileAndFlagHelper(8);
    public static final FileAndFlagHelper kind9 = new FileAndFlagHelper(9);
    public static final FileAndFlagHelper kind10 = new FileAndFlagHelper(10);
    public static final FileAndFlagHelper kind11 = new FileAndFlagHelper(11);
    public static final FileAndFlagHelper kind12 = new FileAndFlagHelper(12);
    public static final FileAndFlagHelper kind13 = new FileAndFlagHelper(13);
    public static final FileAndFlagHelper kind14 = new FileAndFlagHelper(14);
    public static final FileAndFlagHelper kind15 = new FileAndFlagHelper(15);
    public static final FileAndFlagHelper kind16 = new FileAndFlagHelper(16);
    public static final FileAndFlagHelper kind17 = new FileAndFlagHelper(17);
    public static final FileAndFlagHelper kind18 = new FileAndFlagHelper(18);
    public static final FileAndFlagHelper kind19 = new FileAndFlagHelper(19);
    public static final FileAndFlagHelper kind20 = new FileAndFlagHelper(20);
    public static final FileAndFlagHelper kind21 = new FileAndFlagHelper(21);
    public static final FileAndFlagHelper kind22 = new FileAndFlagHelper(22);
    public static final FileAndFlagHelper kind29 = new FileAndFlagHelper(29);
    public final int kind;

    public FileAndFlagHelper(int i) {
        this.kind = i;
    }

    /**
     * For content URIs the extension comes from the resolver's MIME type, so image/png gives png;
     * for other schemes it is parsed from the path after that path is turned into a file URL. A
     * null scheme throws on equals, and the catch turns that into null, as it does for any other
     * failure.
     */
    public static String getFileExtension(Context context, Uri uri) {
        String extensionFromMimeType;
        try {
            String scheme = uri.getScheme();
            if (scheme.equals("content")) {
                extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            } else {
                extensionFromMimeType = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }
            if (extensionFromMimeType == null || extensionFromMimeType.isEmpty()) {
                return null;
            }
            // Sanitizing keeps only text after the last slash, so a strange MIME mapping cannot
            // add directory parts to the file name.
            return "." + sanitizeFileName(extensionFromMimeType);
        } catch (Exception e) {
            return null;
        }
    }

    /** Copies the content behind the uri into a fresh cache subdirectory and returns the copy's path, or null on failure. */
    public static String copyContentToCache(Context context, Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // A fresh UUID directory per call lets two copies of files with the same display name
            // coexist without overwriting each other.
            String directoryName = UUID.randomUUID().toString();
            File targetDirectory = new File(context.getCacheDir(), directoryName);
            targetDirectory.mkdir();
            targetDirectory.deleteOnExit();
            String fileName = null;
            // The provider may return a null cursor or an empty one; in both cases fileName stays
            // null and the fallback below is used.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() >= 1) {
                    fileName = sanitizeFileName(cursor.getString(0));
                }
            }
            String extension = getFileExtension(context, uri);
            if (fileName == null) {
                Log.w("FileUtils", "Cannot get file name for " + uri);
                // Fallback name: with extension ".png" this gives "image_picker.png"; with no
                // known extension it gives "image_picker.jpg".
                fileName = "image_picker".concat(extension == null ? ".jpg" : extension);
            } else if (extension != null) {
                // Replaces any existing suffix with the MIME-derived one, so "photo.jpeg" with
                // ".jpg" becomes "photo.jpg"; a name without a dot just gets the extension
                // appended.
                int lastIndexOf = fileName.lastIndexOf('.');
                if (lastIndexOf >= 0) {
                    fileName = fileName.substring(0, lastIndexOf);
                }
                fileName = fileName.concat(extension);
            }
            // The directory is passed in canonical form because ensureWithinDirectory compares
            // canonical strings; its IllegalArgumentException is caught below and yields null.
            File file = ensureWithinDirectory(new File(targetDirectory, fileName).getPath(), targetDirectory.getCanonicalPath());
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // Copies in 4096-byte chunks until read reports end of stream with -1, writing
                // only the bytes actually read each time.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                return file.getPath();
            }
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Resolves path to its canonical form and requires it to begin with directory as a string
     * prefix; for example "dir/../x" resolves to the parent of dir, fails the prefix test and
     * throws IllegalArgumentException.
     */
    public static File ensureWithinDirectory(String path, String directory) throws IOException {
        File file = new File(path);
        if (!file.getCanonicalPath().startsWith(directory)) {
            throw new IllegalArgumentException("Trying to open path outside of the expected directory. File: " + file.getCanonicalPath() + " was expected to be within directory: " + directory + ".");
        }
        return file;
    }

    /**
     * Keeps the text after the last slash, then turns each ".." into "_": "a/b/..evil.txt" becomes
     * "..evil.txt" and then "_evil.txt". Null input returns null.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String[] split = fileName.split("/");
        String str = split[split.length - 1];
        for (String str2 : new String[]{"..", "/"}) {
            str = str.replace(str2, "_");
        }
        return str;
    }

    /**
     * A thread with no Looper gets null from myLooper, which never equals the main looper, so the
     * result is false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Uses the given provider when it is non-null, otherwise the default provider lookup;
     * NoSuchAlgorithmException leaves unchecked through sneakyThrow, so this interface method
     * needs no throws clause.
     */
    @Override
    public Object getInstance(String str, Provider provider) {
        try {
            return provider == null ? MessageDigest.getInstance(str) : MessageDigest.getInstance(str, provider);
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Identity for every kind: the argument is returned unchanged.
     */
    @Override
    public Object apply(Object obj) {
        return obj;
    }

    @Override
    public Object createComponent(ComponentRegistry registry) {
        switch (this.kind) {
            case 27:
                return new ComponentImpl();
            default:
                return new RegistryComponent(registry.get(ComponentKey.class));
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onEvent(int i, Object obj) {
    }

    @Override
    public void onMethodCall(MethodCall call, CallResult initCallback) {
        try {
            System.loadLibrary("sqlite3");
            initCallback.success(null);
        } catch (Throwable th) {
            initCallback.error(th.toString(), null, null);
        }
    }

    @Override
    public Object getFlagValue() {
        boolean booleanValue;
        switch (this.kind) {
            case 4: {
                v3_2 holder = (v3_2) u3_2.ref.value.value;
                booleanValue = ((Boolean) holder.flag.get()).booleanValue();
                break;
            }
            case 5: {
                List flags = FlagRegistry.flags;
                n3_2 holder = (n3_2) m3.ref.value.value;
                return (String) holder.flag.get();
            }
            case 6: {
                List flags = FlagRegistry.flags;
                // The supplier's result is discarded; the call only has to run before
                // GeneralFlagStore.instance is read.
                GeneralFlagStoreSupplier.supplier.get();
                return (String) GeneralFlagStore.instance.stringFlag("measurement.upload.url", 78, "https://app-measurement.com/a").get();
            }
            case 7: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                return (Long) GeneralFlagStore.instance.longFlag(21600000L, "measurement.sgtm.upload.retry_max_wait", 52).get();
            }
            case 8: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                return (Long) GeneralFlagStore.instance.longFlag(5000L, "measurement.sgtm.upload.min_delay_after_startup", 50).get();
            }
            case 9: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                return (Long) GeneralFlagStore.instance.longFlag(3600000L, "measurement.upload.window_interval", 79).get();
            }
            case 10: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                return (Long) GeneralFlagStore.instance.longFlag(86400000L, "measurement.upload.stale_data_deletion_interval", 53).get();
            }
            case 11: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                return (Long) GeneralFlagStore.instance.longFlag(518400000L, "measurement.upload.max_queue_time", 73).get();
            }
            case 12: {
                List flags = FlagRegistry.flags;
                TestFlagStoreSupplier.supplier.get();
                return (Boolean) TestFlagStore.instance.booleanFlag(0, "measurement.test.boolean_flag", false).get();
            }
            case 13: {
                List flags = FlagRegistry.flags;
                TestFlagStoreSupplier.supplier.get();
                FlagStore flagStore = TestFlagStore.instance;
                // Slot 2 of the store's first field caches the double test flag and stays null
                // until the first read creates it.
                AtomicReferenceArray atomicReferenceArray = (AtomicReferenceArray) flagStore.first;
                PhenotypeFlag doubleFlag = (PhenotypeFlag) atomicReferenceArray.get(2);
                if (doubleFlag == null) {
                    // The flag is built from the config held in the store's second field, then
                    // published to slot 2.
                    Object obj = ((ObjectHolder) flagStore.second).value;
                    doubleFlag = new DoublePhenotypeFlag("measurement.test.double_flag", (FlagConfig) obj);
                    // Publish the flag once; if another thread won the race, use its instance.
                    do {
                        if (atomicReferenceArray.compareAndSet(2, null, doubleFlag)) {
                            return (Double) doubleFlag.get();
                        }
                    } while (atomicReferenceArray.get(2) == null);
                    doubleFlag = (PhenotypeFlag) atomicReferenceArray.get(2);
                }
                return (Double) doubleFlag.get();
            }
            case 14: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                return (Long) GeneralFlagStore.instance.longFlag(7200000L, "measurement.redaction.app_instance_id.ttl", 62).get();
            }
            case 15: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                return (String) GeneralFlagStore.instance.stringFlag("measurement.rb.attribution.uri_path", 58, "privacy-sandbox/register-app-conversion").get();
            }
            case 16: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                // The long value is narrowed to int: 65536 stays 65536, but values above
                // Integer.MAX_VALUE would wrap.
                return Integer.valueOf((int) ((Long) GeneralFlagStore.instance.longFlag(65536L, "measurement.upload.max_batch_size", 75).get()).longValue());
            }
            case 17: {
                List flags = FlagRegistry.flags;
                GeneralFlagStoreSupplier.supplier.get();
                return (Boolean) GeneralFlagStore.instance.booleanFlag(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
            }
            case 18: {
                List flags = FlagRegistry.flags;
                t3_2 holder = (t3_2) s3_2.ref.value.value;
                return (Boolean) holder.flag.get();
            }
            case 19: {
                List flags = FlagRegistry.flags;
                g3_2 holder = (g3_2) f3.ref.value.value;
                // Same long-to-int narrowing as kind 16, applied to the holder's flag value.
                return Integer.valueOf((int) ((Long) holder.flag.get()).longValue());
            }
            case 20: {
                List flags = FlagRegistry.flags;
                AttributionFlagStoreSupplier.supplier.get();
                return (Boolean) AttributionFlagStore.instance.booleanFlag(6, "measurement.rb.attribution.service", true).get();
            }
            case 21: {
                List flags = FlagRegistry.flags;
                AttributionFlagStoreSupplier.supplier.get();
                return (Boolean) AttributionFlagStore.instance.booleanFlag(2, "measurement.rb.attribution.service.trigger_uris_high_priority", true).get();
            }
            default: {
                x3_2 holder = (x3_2) w3_2.ref.value.value;
                booleanValue = ((Boolean) holder.flag.get()).booleanValue();
                break;
            }
        }
        // Only kind 4 and the default branch reach this point; the constructor creates a new
        // Boolean object on each call.
        return new Boolean(booleanValue);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast unchecked, so the original throwable is thrown as-is; the
        // declared return type only lets callers write "throw sneakyThrow(e)" to satisfy flow
        // analysis.
        throw (T) thrown;
    }
}
