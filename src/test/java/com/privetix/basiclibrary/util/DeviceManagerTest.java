/*
 * Checks how the device id is sourced. On first use it comes from the secure ANDROID_ID setting.
 * It is then kept in shared preferences, so a later change of the setting does not change the id
 * returned.
 */
package com.privetix.basiclibrary.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    // The first call reads ANDROID_ID and caches it; later calls keep the cached id.
    @Test
    public void deviceIdIsAndroidIdAndStaysStable() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceManager.getDeviceId(app));

        // Changing the setting after the first call shows that the second answer comes from the
        // cache, not from a fresh read.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        assertEquals("a1b2c3", DeviceManager.getDeviceId(app));
        // The cached value is read straight from the named preferences file and key, which pins
        // where the id is stored.
        assertEquals("a1b2c3", app.getSharedPreferences("bs_privetix_basic_info", Context.MODE_PRIVATE)
                .getString("bs_device_id", null));
    }
}
