package app.clash.platform;

import app.core.qf;
import app.core.sc;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.datastore.preferences.protobuf.g1_2;

import app.clash.service.AppScope;

import bb.v_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ta.p_2;

/**
 * Coroutine body selected by caseIndex: 0 returns installed packages matching the class-prefix
 * regex, any other value returns all packages.
 */
public final class InstalledPackageScanner extends na.h_2 implements p_2 {
    public final int caseIndex;
    public final AppPlugin plugin;

    public InstalledPackageScanner(AppPlugin plugin, la.c continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.plugin = plugin;
    }

    @Override
    public final Object j(Object scope, Object continuation) {
        v_2 coroutineScope = (v_2) scope;
        la.c completion = (la.c) continuation;
        switch (this.caseIndex) {
            case 0:
                return ((InstalledPackageScanner) l(coroutineScope, completion)).o(ia.m_2.a);
            default:
                return ((InstalledPackageScanner) l(coroutineScope, completion)).o(ia.m_2.a);
        }
    }

    @Override
    public final la.c l(Object value, la.c continuation) {
        switch (this.caseIndex) {
            case 0:
                // A fresh instance keeps the same caseIndex, so the filtering or unfiltered branch
                // is preserved.
                return new InstalledPackageScanner(this.plugin, continuation, 0);
            default:
                return new InstalledPackageScanner(this.plugin, continuation, 1);
        }
    }

    @Override
    public final Object o(Object obj) {
        switch (this.caseIndex) {
            case 0: {
                sc.b(obj);
                AppPlugin plugin = this.plugin;
                ia.j_2 regexLazy = plugin.classPrefixRegex;
                ArrayList packages = AppPlugin.getPackages(plugin);
                ArrayList packageNames = new ArrayList<>(ja.j_2.d(packages, 10));
                int packageCount = packages.size();
                // Names are gathered first; everything after this is matched on package names
                // only.
                for (int index = 0; index < packageCount; index++) {
                    packageNames.add(((com.follow.clash.models.Package) packages.get(index)).getPackageName());
                }
                ArrayList matching = new ArrayList<>();
                int nameCount = packageNames.size();
                for (int index = 0; index < nameCount; index++) {
                    Object item = packageNames.get(index);
                    String packageName = (String) item;
                    Context context = AppScope.applicationContext;
                    // Fetched per package; a null manager skips that package instead of failing
                    // the scan.
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        continue;
                    }
                    // Skipped packages and their sub-packages are never reported.
                    boolean excluded = false;
                    Iterator iterator = plugin.skippedPackages.iterator();
                    while (iterator.hasNext()) {
                        String skipped = (String) iterator.next();
                        // Match is exact or on a dot boundary: skipping "com.a" drops "com.a.b"
                        // but not "com.ab".
                        if (packageName.equals(skipped) || packageName.startsWith(skipped + ".")) {
                            excluded = true;
                            break;
                        }
                    }
                    if (excluded) {
                        continue;
                    }
                    boolean include = false;
                    za.e_2 regex = (za.e_2) regexLazy.getValue();
                    // A package name match includes the package without reading its manifest or
                    // APK.
                    if (regex.X.matcher(packageName).matches()) {
                        include = true;
                    } else {
                        ZipFile file = null;
                        try {
                            PackageInfo packageInfo;
                            // The PackageInfoFlags overload exists only from API 33; older
                            // releases take the int form.
                            if (Build.VERSION.SDK_INT >= 33) {
                                // 8207 sets the component flags 1, 2, 4 and 8; without them the
                                // four arrays read below come back null.
                                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(8207));
                            } else {
                                packageInfo = packageManager.getPackageInfo(packageName, 8207);
                            }
                            ArrayList components = new ArrayList<>();
                            ServiceInfo[] services = packageInfo.services;
                            if (services != null) {
                                ja.n_2.e(components, services);
                            }
                            ActivityInfo[] activities = packageInfo.activities;
                            if (activities != null) {
                                ja.n_2.e(components, activities);
                            }
                            ActivityInfo[] receivers = packageInfo.receivers;
                            if (receivers != null) {
                                ja.n_2.e(components, receivers);
                            }
                            ProviderInfo[] providers = packageInfo.providers;
                            if (providers != null) {
                                ja.n_2.e(components, providers);
                            }
                            boolean componentMatches = false;
                            int componentCount = components.size();
                            for (int position = 0; position < componentCount; position++) {
                                String name = ((ComponentInfo) components.get(position)).name;
                                za.e_2 componentRegex = (za.e_2) regexLazy.getValue();
                                if (componentRegex.X.matcher(name).matches()) {
                                    componentMatches = true;
                                    break;
                                }
                            }
                            // Only when no component name matches is the APK opened for a dex
                            // scan.
                            if (componentMatches) {
                                include = true;
                            } else {
                                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                                if (applicationInfo != null) {
                                    String publicSourceDir = applicationInfo.publicSourceDir;
                                    if (publicSourceDir != null) {
                                        file = new ZipFile(new File(publicSourceDir));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Packages that cannot be read are left out.
                        }
                        if (file != null) {
                            // An APK with firebase- entries is left out; otherwise a matching
                            // class in a dex file, or an oversized dex file, includes it.
                            boolean dexMatches = false;
                            try {
                                boolean hasFirebaseEntry = false;
                                Enumeration<? extends ZipEntry> entries = file.entries();
                                while (entries.hasMoreElements()) {
                                    // A single entry starting with "firebase-" ends the scan with
                                    // dexMatches false, excluding the package.
                                    if (entries.nextElement().getName().startsWith("firebase-")) {
                                        hasFirebaseEntry = true;
                                        break;
                                    }
                                }
                                if (!hasFirebaseEntry) {
                                    Enumeration<? extends ZipEntry> dexEntries = file.entries();
                                    scan:
                                    while (dexEntries.hasMoreElements()) {
                                        ZipEntry entry = dexEntries.nextElement();
                                        // Only entries named classes*.dex are scanned; resources
                                        // and other files are skipped.
                                        if (!entry.getName().startsWith("classes") || !za.l_2.b(entry.getName(), ".dex", false)) {
                                            continue;
                                        }
                                        // A dex entry over 15,000,000 bytes includes the package
                                        // without parsing it. An unknown size reads as -1 and does
                                        // not trigger this.
                                        if (entry.getSize() > 15000000L) {
                                            dexMatches = true;
                                            break;
                                        }
                                        InputStream inputStream = file.getInputStream(entry);
                                        BufferedInputStream stream = inputStream instanceof BufferedInputStream
                                                ? (BufferedInputStream) inputStream
                                                : new BufferedInputStream(inputStream, 8192);
                                        z2.f dexFile;
                                        try {
                                            dexFile = z2.f.a(stream);
                                        } catch (Exception e) {
                                            // A dex file that fails to parse ends the whole scan;
                                            // later dex files in the same APK are not read.
                                            break;
                                        }
                                        c3.e_2 classTypes = new c3.e_2(new g1_2(dexFile, 5), 0);
                                        while (classTypes.hasNext()) {
                                            z2.b_2 type = (z2.b_2) classTypes.next();
                                            String descriptor = type.b();
                                            // A descriptor such as "Lcom/foo/Bar$Inner;" loses its
                                            // first and last characters and becomes
                                            // "com.foo.Bar.Inner".
                                            String className = za.l_2.h(za.l_2.h(descriptor.substring(1, type.b().length() - 1), "/", "."), "$", ".");
                                            za.e_2 classRegex = (za.e_2) regexLazy.getValue();
                                            if (classRegex.X.matcher(className).matches()) {
                                                dexMatches = true;
                                                break scan;
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable error) {
                                try {
                                    qf.a(file, error);
                                } catch (Exception closeError) {
                                    continue;
                                }
                                // Errors propagate; any other failure skips this package.
                                if (error instanceof Error) {
                                    throw (Error) error;
                                }
                                continue;
                            }
                            try {
                                // A failed close excludes the package even if a class matched.
                                file.close();
                                include = dexMatches;
                            } catch (Exception e) {
                                include = false;
                            }
                        }
                    }
                    if (include) {
                        matching.add(item);
                    }
                }
                return new c8.m_2().e(matching);
            }
            default:
                sc.b(obj);
                // Returns every package with no regex or skip-list filtering.
                return new c8.m_2().e(AppPlugin.getPackages(this.plugin));
        }
    }
}
