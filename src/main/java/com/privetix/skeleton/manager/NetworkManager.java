/*
 * Tracks connectivity through one eagerly created singleton. register installs a receiver for
 * connectivity-change broadcasts, and each broadcast becomes a NetworkState (connected, wifi)
 * posted on the event bus. The query methods read the active network from ConnectivityManager on
 * every call, so they give the current state, not the last broadcast. The Context is taken from
 * SkeletonLocator when the instance is built at class load, so that component must be ready before
 * NetworkManager is first used.
 */
package com.privetix.skeleton.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.network.NetworkState;
import com.welretra.tools.bus.EventBusUtils;

public class NetworkManager {
    private static NetworkManager instance = new NetworkManager();
    private NetworkReceiver receiver;
    private Context context = SkeletonLocator.getComponent().getContext();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * Creates the receiver only on the first call and reuses it on later calls.
     */
    public void register() {
        if (receiver == null) {
            receiver = new NetworkReceiver();
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        Log.e("TAG", "registerReceiver");
    }

    /**
     * With no active network the info is null and the answer is false; otherwise the active
     * network's availability decides.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    public boolean isWifi() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // True only when the active network is Wi-Fi and available; isMobile applies the same test
        // to the mobile type, so both are false when there is no active network.
        if (info != null && info.getType() == (ConnectivityManager.TYPE_WIFI)) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    public boolean isMobile() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.getType() == (ConnectivityManager.TYPE_MOBILE)) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    /**
     * Inner class, so onReceive can call the outer manager's query methods to fill the event.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkState state = new NetworkState();
            state.setConnected(isNetworkAvailable());
            state.setWifi(isWifi());
            EventBusUtils.post(state);
        }
    }

}
