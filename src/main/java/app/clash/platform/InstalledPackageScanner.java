/*
 * Coroutine body that returns installed packages as JSON, with caseIndex choosing the variant.
 * With caseIndex 0 it walks AppPlugin.getPackages, drops names listed in skippedPackages or nested
 * under them, and keeps a package when its name, one of its manifest components, or a class in one
 * of its classes*.dex files matches the lazily built classPrefixRegex. That variant yields a JSON
 * array of package-name strings. Any other caseIndex serializes the full package objects from
 * getPackages without filtering. Packages whose info or APK cannot be read are left out rather
 * than failing the scan.
 */
package app.clash.platform;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.datastore.preferences.protobuf.KindSet;

import app.clash.service.AppScope;
import app.collect.KindIterator;

import com.android.tools.smali.dexlib2.dexbacked.DexBackedClassDef;
import com.android.tools.smali.dexlib2.dexbacked.DexBackedDexFile;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class InstalledPackageScanner extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the filtered name scan and any other value the unfiltered list; create() carries
     * the choice into a fresh instance.
     */
    public final int caseIndex;
    public final AppPlugin plugin;

    public InstalledPackageScanner(AppPlugin plugin, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation completion = (Continuation) continuation;
        switch (this.caseIndex) {
            case 0:
                // Both branches build a fresh instance bound to the completion and run it once,
                // with Unit as the resumed value.
                return ((InstalledPackageScanner) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((InstalledPackageScanner) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.caseIndex) {
            case 0:
                // Each launch runs on a new instance, so coroutine state is not shared with the
                // instance used as a factory.
                return new InstalledPackageScanner(this.plugin, continuation, 0);
            default:
                return new InstalledPackageScanner(this.plugin, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.caseIndex) {
            case 0: {
                // Rethrows if resumed with a failure; the body has no suspension point, so this
                // check runs once, at start.
                ResultKt.throwOnFailure(obj);
                AppPlugin plugin = this.plugin;
                // The regex is read from the lazy at each test but is built only once, on the
                // first getValue().
                Lazy regexLazy = plugin.classPrefixRegex;
                ArrayList packages = AppPlugin.getPackages(plugin);
                // Presized to the package count, since collectionSizeOrDefault returns the size of
                // a collection.
                ArrayList packageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(packages, 10));
                int packageCount = packages.size();
                for (int index = 0; index < packageCount; index++) {
                    packageNames.add(((com.follow.clash.models.Package) packages.get(index)).getPackageName());
                }
                ArrayList matching = new ArrayList<>();
                int nameCount = packageNames.size();
                for (int index = 0; index < nameCount; index++) {
                    Object item = packageNames.get(index);
                    String packageName = (String) item;
                    // The package manager is looked up again for each name; a null one skips only
                    // that package and does not abort the scan.
                    Context context = AppScope.application;
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        continue;
                    }
                    // Skipped packages and their sub-packages are never reported.
                    boolean excluded = false;
                    Iterator iterator = plugin.skippedPackages.iterator();
                    while (iterator.hasNext()) {
                        String skipped = (String) iterator.next();
                        // A skipped entry com.x excludes com.x and com.x.y but not com.xy, because
                        // the prefix test appends a dot.
                        if (packageName.equals(skipped) || packageName.startsWith(skipped + ".")) {
                            excluded = true;
                            break;
                        }
                    }
                    if (excluded) {
                        continue;
                    }
                    boolean include = false;
                    Regex regex = (Regex) regexLazy.getValue();
                    // matches() must fit the whole name, which with the trailing .* amounts to a
                    // prefix test; a name match skips all package-info and APK work.
                    if (regex.toPattern().matcher(packageName).matches()) {
                        include = true;
                    } else {
                        ZipFile file = null;
                        try {
                            PackageInfo packageInfo;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // API 33 added the PackageInfoFlags overload; older releases take
                                // the same flags as a plain int.
                                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(8207));
                            } else {
                                packageInfo = packageManager.getPackageInfo(packageName, 8207);
                            }
                            // Services, activities, receivers and providers are pooled; an array
                            // the flags left unfilled is null and is skipped.
                            ArrayList components = new ArrayList<>();
                            ServiceInfo[] services = packageInfo.services;
                            if (services != null) {
                                CollectionsKt.addAll(components, services);
                            }
                            ActivityInfo[] activities = packageInfo.activities;
                            if (activities != null) {
                                CollectionsKt.addAll(components, activities);
                            }
                            ActivityInfo[] receivers = packageInfo.receivers;
                            if (receivers != null) {
                                CollectionsKt.addAll(components, receivers);
                            }
                            ProviderInfo[] providers = packageInfo.providers;
                            if (providers != null) {
                                CollectionsKt.addAll(components, providers);
                            }
                            boolean componentMatches = false;
                            int componentCount = components.size();
                            for (int position = 0; position < componentCount; position++) {
                                String name = ((ComponentInfo) components.get(position)).name;
                                Regex componentRegex = (Regex) regexLazy.getValue();
                                // The first matching component class includes the package, and its
                                // APK is then never opened.
                                if (componentRegex.toPattern().matcher(name).matches()) {
                                    componentMatches = true;
                                    break;
                                }
                            }
                            if (componentMatches) {
                                include = true;
                            } else {
                                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                                if (applicationInfo != null) {
                                    String publicSourceDir = applicationInfo.publicSourceDir;
                                    if (publicSourceDir != null) {
                                        // Opens the installed APK as a zip; file stays null when
                                        // no source dir is known, which leaves the package out.
                                        file = new ZipFile(new File(publicSourceDir));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Packages that cannot be read are left out.
                        }
                        // Reached only when neither the name nor any component matched and the APK
                        // was opened.
                        if (file != null) {
                            // An APK with firebase- entries is left out; otherwise a matching
                            // class in a dex file, or an oversized dex file, includes it.
                            boolean dexMatches = false;
                            try {
                                boolean hasFirebaseEntry = false;
                                Enumeration<? extends ZipEntry> entries = file.entries();
                                while (entries.hasMoreElements()) {
                                    if (entries.nextElement().getName().startsWith("firebase-")) {
                                        hasFirebaseEntry = true;
                                        break;
                                    }
                                }
                                if (!hasFirebaseEntry) {
                                    // A fresh enumeration is needed because the firebase- check
                                    // above consumed the first one.
                                    Enumeration<? extends ZipEntry> dexEntries = file.entries();
                                    scan:
                                    while (dexEntries.hasMoreElements()) {
                                        ZipEntry entry = dexEntries.nextElement();
                                        // Only entries whose names start with classes and end with
                                        // .dex, such as classes.dex or classes2.dex, are parsed.
                                        if (!entry.getName().startsWith("classes") || !StringsKt.endsWith(entry.getName(), ".dex", false)) {
                                            continue;
                                        }
                                        // getSize() is the uncompressed size in bytes, or -1 when
                                        // unknown; anything above 15,000,000 counts as a match
                                        // without being parsed.
                                        if (entry.getSize() > 15000000L) {
                                            dexMatches = true;
                                            break;
                                        }
                                        InputStream inputStream = file.getInputStream(entry);
                                        // Wraps the stream in an 8192-byte buffer unless the zip
                                        // stream is already buffered.
                                        BufferedInputStream stream = inputStream instanceof BufferedInputStream
                                                ? (BufferedInputStream) inputStream
                                                : new BufferedInputStream(inputStream, 8192);
                                        DexBackedDexFile dexFile;
                                        try {
                                            // A dex that fails to parse ends the scan of this APK
                                            // with dexMatches still false; later dex entries are
                                            // not tried.
                                            dexFile = DexBackedDexFile.fromInputStream(null, stream);
                                        } catch (Exception e) {
                                            break;
                                        }
                                        // Iterates the class definitions of the parsed dex, each
                                        // cast to DexBackedClassDef.
                                        KindIterator classTypes = new KindIterator(new KindSet(dexFile, 5), 0);
                                        while (classTypes.hasNext()) {
                                            DexBackedClassDef type = (DexBackedClassDef) classTypes.next();
                                            String descriptor = type.getType();
                                            // Drops the leading L and trailing ; of the descriptor
                                            // and turns / and $ into dots, so Lcom/a/Outer$Inner;
                                            // becomes com.a.Outer.Inner.
                                            String className = StringsKt.replace(StringsKt.replace(descriptor.substring(1, type.getType().length() - 1), "/", ".", false), "$", ".", false);
                                            Regex classRegex = (Regex) regexLazy.getValue();
                                            if (classRegex.toPattern().matcher(className).matches()) {
                                                dexMatches = true;
                                                // The labelled break leaves both the class loop and
                                                // the entry loop at once.
                                                break scan;
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable error) {
                                try {
                                    // On a read failure the zip is closed with that failure as the
                                    // primary error; an Exception moves on to the next package
                                    // without including it, while an Error is rethrown.
                                    CloseableKt.closeFinally(file, error);
                                } catch (Exception closeError) {
                                    continue;
                                }
                                if (error instanceof Error) {
                                    throw (Error) error;
                                }
                                continue;
                            }
                            try {
                                // The dex result counts only if the zip closes cleanly; a failure
                                // on close excludes the package.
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
                // Only names are serialized, as a JSON array of strings such as ["com.a.app"], in
                // getPackages order.
                return new Gson().toJson(matching);
            }
            default:
                ResultKt.throwOnFailure(obj);
                // Serializes the whole package objects as Gson maps their fields, with no skip
                // list or regex applied.
                return new Gson().toJson(AppPlugin.getPackages(this.plugin));
        }
    }
}
