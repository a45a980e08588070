/*
 * Checks that NetworkUtils2 reports no network once the shadow ConnectivityManager has no active
 * network info. It also checks that openNetworkSettings starts the first settings screen that
 * resolves on the device: with only a Wi-Fi settings activity registered, the Wi-Fi settings
 * action is the one started.
 */
package com.privetix.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtils2Test {

    @Test
    public void noNetworkLeadsToTheFirstSettingsScreenThatExists() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default connectivity state has an active network.
        assertTrue(NetworkUtils2.isNetworkAvailable(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils2.isNetworkAvailable(activity));

        // No general settings screen on this device, but a Wi-Fi one
        ComponentName wifi = new ComponentName("com.android.settings", "com.android.settings.WifiSettings");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wifi);
        IntentFilter filter = new IntentFilter(Settings.ACTION_WIFI_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wifi, filter);
        NetworkUtils2.openNetworkSettings(activity);
        // The intent the util started is read back from the shadow activity.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
