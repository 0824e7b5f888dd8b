package com.follow.clash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.clash.platform.AppPlugin;
import app.clash.platform.SecureStoragePlugin;
import app.service.VpnController;

import io.flutter.embedding.engine.FlutterEngine;

import engine.SystemChannels;

/** The launcher: builds the engine, adds the app's plugins and binds itself to the engine. */
public class MainActivity extends Activity {
    public FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine(this);
        engine.getPlugins().add(new SecureStoragePlugin());
        engine.getPlugins().add(new AppPlugin());
        engine.attachToActivity(this);
        VpnController.INSTANCE.setEngine(engine);
        // The activity's content view stands in for the FlutterView that the system channels' plugins act on.
        new SystemChannels(engine.dartExecutor).attachToActivity(this, findViewById(android.R.id.content), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        engine.getActivityBinding().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        engine.getActivityBinding().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        engine.destroy();
        super.onDestroy();
    }
}
