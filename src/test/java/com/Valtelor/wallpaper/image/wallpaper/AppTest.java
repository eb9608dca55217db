package com.Valtelor.wallpaper.image.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android would and reads what it stored; the base of the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static ActivityController<migrants> start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The preview's decode task runs at once; its result still reaches the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<migrants> controller = Robolectric.buildActivity(migrants.class, launch).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ballet", 0);
    }

    static String value(String key) {
        return prefs().getString(key, "");
    }

    static void playServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The config node of the database; reads its path from the settings of an earlier start. */
    static DatabaseReference configNode() {
        return FirebaseDatabase.getInstance().getReference(value("cycle") + value("composers"));
    }

    /** The value of a database node, read as the app reads it. */
    static <T> T read(DatabaseReference node, Class<T> type) {
        Object[] value = new Object[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return type.cast(value[0]);
    }

    /** A config that keeps every launch's ads on (premier 100), the gallery ad on the 6th view only. */
    static RemoteConfig config(String tops, String start, String scroll, String open, String close) {
        RemoteConfig config = new Gson().fromJson(prefs().getString("kernels", ""), RemoteConfig.class);
        config.premier = 100;
        config.helsinki = 0;
        config.pharmacies = 100;
        config.tops = tops;
        config.lieutenant21 = start;
        config.lieutenant22 = scroll;
        config.lieutenant31 = open;
        config.lieutenant32 = close;
        return config;
    }

    /** Stores a config as the app's cached one, as loadRemoteConfig does. */
    static void store(RemoteConfig config, long version) {
        prefs().edit().putString("kernels", new Gson().toJson(config)).putLong("grazing", version).commit();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
