/*
 * Robolectric test of InstalledPackageScanner. It installs fake packages into the shadow package
 * manager, some with APK files written as zips that hold real dex bytes, then runs the scanner
 * blocking and parses its JSON result with Gson. Case 0 must report only packages matching the
 * plugin's class prefixes by name, by declared component or by a dex class, minus skipped ones.
 * Case 1 must list every installed package.
 */
package app.clash.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import com.android.tools.smali.dexlib2.AccessFlags;
import com.android.tools.smali.dexlib2.Opcodes;
import com.android.tools.smali.dexlib2.immutable.ImmutableClassDef;
import com.android.tools.smali.dexlib2.writer.io.MemoryDataStore;
import com.android.tools.smali.dexlib2.writer.pool.DexPool;
import com.follow.clash.MainActivity;
import com.google.gson.Gson;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalledPackageScannerTest {
    /**
     * Builds an in-memory dex holding one empty public class, given as a type descriptor such as
     * "Lorg/Main;", that extends Object.
     */
    private static byte[] dex(String type) throws Exception {
        DexPool pool = new DexPool(Opcodes.getDefault());
        pool.internClass(new ImmutableClassDef(type, AccessFlags.PUBLIC.getValue(), "Ljava/lang/Object;", null, null, null, null, null));
        MemoryDataStore store = new MemoryDataStore();
        pool.writeTo(store);
        return store.getData();
    }

    /** Installs a package whose APK holds the given entries, names and contents in pairs. */
    private static void install(String name, ServiceInfo service, Object... entries) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // With no entries no APK path is set, so only the package name or its components can
        // match.
        if (entries.length > 0) {
            File apk = File.createTempFile(name, ".apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                // Entries alternate path and bytes, so index i is a name and i + 1 its content,
                // and an odd count throws at entries[i + 1].
                for (int i = 0; i < entries.length; i += 2) {
                    zip.putNextEntry(new ZipEntry((String) entries[i]));
                    zip.write((byte[]) entries[i + 1]);
                }
            }
            info.applicationInfo.publicSourceDir = apk.getPath();
        }
        if (service != null) {
            // Every service gets a name under com.match, so the component alone can make a package
            // match the prefix.
            service.name = "com.match.Service";
            info.services = new ServiceInfo[] {service};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static List<?> scan(AppPlugin plugin, int caseIndex) throws Exception {
        // The scanner is itself the suspend block run here, and its result is a JSON string that
        // Gson turns into a list.
        String json = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) new InstalledPackageScanner(plugin, null, caseIndex));
        return new Gson().fromJson(json, List.class);
    }

    @Test
    public void listsPackagesWhoseNameComponentsOrDexClassesMatch() throws Exception {
        // Prefixes and skips go into the plugin of a fully set-up MainActivity's engine, the
        // instance the scanner is given.
        AppPlugin plugin = (AppPlugin) Robolectric.buildActivity(MainActivity.class).setup().get().engine.getPlugins().get(AppPlugin.class);
        plugin.classPrefixes.add("com.match");
        // The expected set leaves out com.match.skipped.sub, so a skipped name also covers names
        // beneath it.
        plugin.skippedPackages.add("com.match.skipped");
        install("com.match.app", null);
        install("com.match.skipped.sub", null);
        install("org.component", new ServiceInfo());
        // The match is in the second dex entry, behind a non-dex entry, and it is an inner class,
        // so the scan reads every entry and matches by prefix.
        install("org.dex", null, "res/a.xml", new byte[1], "classes.dex", dex("Lorg/Main;"), "classes2.dex", dex("Lcom/match/Hidden$Inner;"));
        install("org.plain", null, "classes.dex", dex("Lorg/Main;"));
        // Bytes that are not a dex, in an entry over 15,000,000 bytes, still count as a match.
        install("org.big", null, "classes.dex", new byte[15_000_001]);
        // A firebase-common.properties entry keeps this package out despite its matching dex
        // class.
        install("org.firebase", null, "firebase-common.properties", new byte[1], "classes.dex", dex("Lcom/match/A;"));
        // A dex entry that fails to parse ends the APK's scan, so the later match is not seen.
        install("org.broken", null, "classes.dex", new byte[8], "classes2.dex", dex("Lcom/match/A;"));
        // Order is ignored; org.plain, org.firebase, org.broken and the skipped package are the
        // ones left out.
        assertEquals(Set.of("com.match.app", "org.component", "org.dex", "org.big"), new HashSet<>(scan(plugin, 0)));

        List<?> all = scan(plugin, 1);
        // Case 1 lists packages unfiltered, each as a map holding its packageName.
        assertTrue(all.toString(), all.contains(Map.of("packageName", "org.broken")));
        // The count equals all installed packages, the test app's own included, so none is
        // dropped.
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(0).size(), all.size());
    }
}
