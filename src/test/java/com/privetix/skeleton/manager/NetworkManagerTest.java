/*
 * Checks that connectivity changes reach EventBus subscribers. After the network manager registers
 * for the connectivity broadcast, each broadcast sent with a changed active network makes it post
 * a NetworkState whose connected flag follows the new network. The listener records the flags in
 * order. The main looper is idled after each broadcast so the receiver runs before the next
 * network change is set.
 */
package com.privetix.skeleton.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.network.NetworkState;
import com.welretra.tools.bus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    public static class Listener {
        final List<Boolean> connected = new ArrayList<>();

        @Subscribe
        public void onNetworkEvent(NetworkState state) {
            connected.add(state.getConnected());
        }
    }

    @Test
    public void connectivityChangesArePosted() {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Listener listener = new Listener();
        EventBusUtils.register(listener);
        try {
            NetworkManager.getInstance().register();

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Delivers the queued broadcast before the active network is changed again, so each
            // event reflects its own network state.
            ShadowLooper.idleMainLooper();

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();

            assertEquals("[false, true]", listener.connected.toString());
        } finally {
            // Unregistered in finally so the listener does not keep receiving events in later
            // tests.
            EventBusUtils.unregister(listener);
        }
    }
}
