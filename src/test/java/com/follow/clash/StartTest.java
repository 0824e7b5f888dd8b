/*
 * Boots MainActivity through Robolectric's full setup() lifecycle and prints the Application
 * class, the engine's channel names, each attached plugin and the bound activity, so a run shows
 * what startup produced. Only two facts are asserted: AppScope.application is the very Application
 * Robolectric created, and an AppPlugin is registered on the engine.
 */
package com.follow.clash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.clash.platform.AppPlugin;
import app.clash.service.AppScope;

import io.flutter.embedding.engine.FlutterEngine;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does (the manifest's Application, then the launcher) and prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheApplicationThenMainActivity() {
        // Installed before the activity is built, so the provider is in place for everything
        // setup() runs.
        AndroidKeyStoreProvider.install();
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().engine;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Channels registered: " + engine.dartExecutor.channels.keySet());
        for (Object plugin : engine.getPlugins().all()) {
            System.out.println("Plugin attached: " + plugin.getClass().getName());
        }
        System.out.println("Activity bound: " + engine.getActivityBinding().getActivity().getClass().getName());
        assertSame(RuntimeEnvironment.getApplication(), AppScope.application);
        assertNotNull(engine.getPlugins().get(AppPlugin.class));
    }
}
