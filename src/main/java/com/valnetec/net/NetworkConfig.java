package com.valnetec.net;

import android.content.Context;

import com.valnetec.base.AppConfig;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.server.ServerConnection;

/**
 * Settings of NetworkClient.init: the app's connection logic, whether the LD link runs in
 * NetworkService's own process, and the testament that service runs when this process dies.
 */
public class NetworkConfig extends AppConfig {

    public ServerConnection accountLogic;
    public boolean multiProcess;
    public BinderTestament testament;

    public NetworkConfig(Context context, ServerConnection accountLogic) {
        super(context);
        this.accountLogic = accountLogic;
    }

    public NetworkConfig(NetworkConfig config) {
        super(config);
        this.accountLogic = config.accountLogic;
        this.multiProcess = config.multiProcess;
        this.testament = config.testament;
    }
}
