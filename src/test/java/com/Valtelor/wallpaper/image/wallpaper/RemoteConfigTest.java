/*
 * Checks when a start fetches the config from the Firebase database node and when it keeps the one
 * cached in "kernels", whose version is in "grazing". Each case stores a marked config, may
 * publish another under the node's "outback" and "detecting" children, restarts, and reads back
 * which administer value and version ended up stored and whether a config was applied. The version
 * threshold is the "leading" setting.
 */
package com.Valtelor.wallpaper.image.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RemoteConfigTest extends AppTest {
    private long threshold;

    /** A first start reads the settings and stores the default config; the database is emptied. */
    @Before
    public void firstStart() {
        start();
        threshold = Long.parseLong(value("leading"));
        // Clearing the node starts each case from an empty database.
        configNode().setValue(null);
    }

    /** A config that marks itself when applied: its tops turns "seville" on. */
    private static RemoteConfig marked(String administer) {
        // The "slug" tops turns "seville" on when applied, which restart reports as " applied".
        RemoteConfig config = config(value("slug"), "", "", "", "");
        config.administer = administer;
        return config;
    }

    private static void publish(RemoteConfig config, Object version) {
        configNode().child("outback").setValue(config);
        configNode().child("detecting").setValue(version);
    }

    /** Starts again and tells which config ended up stored and whether a config was applied. */
    private static String restart() {
        start();
        RemoteConfig stored = new Gson().fromJson(value("kernels"), RemoteConfig.class);
        return stored.administer + "@" + prefs().getLong("grazing", 0) + (prefs().getBoolean("seville", false) ? " applied" : "");
    }

    @Test
    public void newerRemoteConfigIsFetchedStoredAndApplied() {
        // Installing the com.google.android.gms package lets the app see Play services; without it
        // the database is not consulted.
        playServices();
        store(marked("stored"), threshold);
        publish(marked("remote"), 7);
        // A remote version 7 replaces a config stored at the threshold.
        assertEquals("remote@7 applied", restart());
    }

    @Test
    public void emptyDatabaseGetsTheDefaultsAtThreshold() {
        playServices();
        store(marked("stored"), threshold);
        assertEquals("stored@" + threshold + " applied", restart());

        // With nothing published, the start writes its defaults: version at the threshold, tops
        // from "elaborate" and administer from "cameroon".
        AdRecord published = read(configNode(), AdRecord.class);
        assertEquals(threshold, published.detecting);
        assertEquals(value("elaborate"), published.outback.tops);
        assertEquals(value("cameroon"), published.outback.administer);
    }

    @Test
    public void versionRules() {
        playServices();
        store(marked("stored"), 7);
        publish(marked("remote"), 7);
        assertEquals("same version: stored", "stored@7 applied", restart());

        store(marked("stored"), threshold);
        publish(marked("remote"), 999);
        assertEquals("999, stored at threshold: stored", "stored@" + threshold + " applied", restart());

        store(marked("stored"), threshold - 1);
        assertEquals("999, stored below threshold: fetched", "remote@999 applied", restart());
    }

    @Test
    public void storedConfigWithoutPlayServicesOfflineOrOnReadError() {
        publish(marked("remote"), 7);
        store(marked("stored"), threshold - 1);
        // Without Play services the stored config is kept; at one below the threshold it is not
        // applied, at the threshold it is.
        assertEquals("below threshold: not applied", "stored@" + (threshold - 1), restart());
        store(marked("stored"), threshold);
        assertEquals("no Play services", "stored@" + threshold + " applied", restart());

        playServices();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the start count as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("offline", "stored@" + threshold + " applied", restart());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A string where the version number belongs fails the read, which also falls back to the
        // stored config.
        configNode().child("detecting").setValue("unreadable");
        assertEquals("read error", "stored@" + threshold + " applied", restart());
    }
}
