/*
 * Drives XiaomiPushManager against MiPushClient's registration. refresh registers with the app id
 * and key from the PushModule only when both are set. addItem, removeItem and start manage the
 * alias list that loadItems emits, and clear unregisters. Each test unregisters first, because the
 * registration is read through static MiPushClient calls and outlives a single test.
 */
package com.privetix.android.pushlibrary.xiaomi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Xiaomi push client, set up the way the app's PushManager does: the app id and key
 * register the device, aliases are bound, listed and cleared, and clear() unregisters.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiPushManagerTest {

    @Test
    public void registersBindsAliasesAndUnregisters() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts unregistered, so a registration left by the other test can't satisfy the
        // assertions.
        MiPushClient.unregisterPush(app);
        XiaomiPushManager manager = new XiaomiPushManager(app);
        PushModule module = new PushModule();
        module.setAppId("id-1");
        module.setAppKey("key-1");
        manager.setPushModule(module);

        manager.refresh();
        assertArrayEquals(new String[]{"id-1", "key-1"}, MiPushClient.getRegistration());

        manager.addItem("newaipai_7_push");
        // An empty alias is dropped, not stored.
        manager.addItem("");
        manager.addItem("old");
        // blockingFirst waits for the first emitted list.
        assertEquals(Arrays.asList("newaipai_7_push", "old"), manager.loadItems().blockingFirst());
        manager.removeItem("old");
        assertEquals(Collections.singletonList("newaipai_7_push"), manager.loadItems().blockingFirst());
        // After start, the alias list is empty.
        manager.start();
        assertEquals(Collections.emptyList(), manager.loadItems().blockingFirst());

        manager.clear();
        assertNull(MiPushClient.getRegistration());
    }

    @Test
    public void refreshNeedsBothAppIdAndKey() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushClient.unregisterPush(app);
        XiaomiPushManager manager = new XiaomiPushManager(app);
        // With no module nothing is registered, and with only an app id there is still no
        // registration.
        manager.refresh();
        PushModule module = new PushModule();
        module.setAppId("id-1");
        manager.setPushModule(module);
        manager.refresh();
        assertNull(MiPushClient.getRegistration());
    }
}
