/*
 * Android service that creates an IpcServerTransmitter when it is created, registers it with
 * TransmitterRegistry, hands its binder to clients, and calls its onReady on start, unbind and
 * destroy.
 */
package com.valnetec.net.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.valnetec.base.log.Logger2;

import com.valnetec.net.server.Transmitters.Transmitter;

public class NetworkService extends Service {
    private static final String TAG = "NetworkService";

    private Transmitter binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new IpcServerTransmitter(this);
        TransmitterRegistry.setListener(binder);
        Logger2.info(TAG, "onCreate process id = " + Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isUid = false;
        // A null intent, as on a restart after START_STICKY, leaves the flag false.
        if (intent != null) {
            isUid = intent.getBooleanExtra("uid_type_string", false);
        }
        Logger2.info(TAG, "onStartCommand isUidTypeString = " + isUid);
        // The uid-type flag is the value passed to setUseIpc.
        TransmitterRegistry.setUseIpc(isUid);
        binder.onReady();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder.asBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        binder.onReady();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        binder.onReady();
        super.onDestroy();
    }
}
