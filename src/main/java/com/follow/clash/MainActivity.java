/*
 * Builds the Flutter engine on create, adds the app's plugins and attaches the engine to this
 * activity. It then publishes the engine to VpnController and wires the system channels. Activity
 * and permission results are passed on to the engine's activity binding so plugins see them. On
 * API 33+ it registers or removes a back callback as the framework asks. The engine is destroyed
 * with the activity.
 */
package com.follow.clash;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.clash.platform.AppPlugin;
import app.clash.platform.SecureStoragePlugin;
import app.input.JsonCodec;
import app.service.VpnController;

import io.flutter.embedding.engine.FlutterEngine;

import channels.MessageChannel;
import engine.SystemChannels;
import navigation.PlatformPluginDelegate;

/** The launcher: builds the engine, adds the app's plugins and binds itself to the engine. */
public class MainActivity extends Activity implements PlatformPluginDelegate {
    public FlutterEngine engine;
    /** Registered while the framework handles back (API 33+): hands the back press to it as popRoute. */
    private OnBackInvokedCallback backCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine(this);
        engine.getPlugins().add(new SecureStoragePlugin());
        engine.getPlugins().add(new AppPlugin());
        engine.attachToActivity(this);
        // Published after the plugins are added, so a VPN start that reads this engine finds
        // AppPlugin.
        VpnController.INSTANCE.setEngine(engine);
        // The activity's content view stands in for the FlutterView that the system channels' plugins act on.
        new SystemChannels(engine.dartExecutor).attachToActivity(this, findViewById(android.R.id.content), this);
    }

    @Override
    public void setFrameworkHandlesBack(boolean frameworkHandlesBack) {
        // Below API 33 nothing is done. A non-null callback means one is registered. When the
        // request matches that state, it returns, so true twice never registers twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || frameworkHandlesBack == (backCallback != null)) {
            return;
        }
        if (frameworkHandlesBack) {
            // Each back press sends popRoute over the flutter/navigation channel with the JSON
            // codec.
            backCallback = () -> new MessageChannel(engine.dartExecutor, "flutter/navigation", JsonCodec.INSTANCE).invokeMethod("popRoute", null);
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
        } else {
            // Unregisters the same instance that was registered, then clears it so the next true
            // registers afresh.
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            backCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests that plugins started reach them only through this forwarding.
        engine.getActivityBinding().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        engine.getActivityBinding().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The engine is torn down before the activity finishes its own teardown.
        engine.destroy();
        super.onDestroy();
    }
}
