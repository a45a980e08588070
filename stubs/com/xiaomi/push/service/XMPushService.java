// Stands in for Xiaomi MiPush's XMPushService: a Service that runs jobs at once, holds the current connection
// and the last connection error, and drops the stats it is given to upload (there is no push server).
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.xiaomi.smack.XmppConnection;

public class XMPushService extends Service {

    private XmppConnection currentConnection;
    private Exception lastConnectionException;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public XmppConnection getCurrentConnection() {
        return currentConnection;
    }

    public void setCurrentConnection(XmppConnection connection) {
        currentConnection = connection;
    }

    public Exception getLastConnectionException() {
        return lastConnectionException;
    }

    public void setLastConnectionException(Exception e) {
        lastConnectionException = e;
    }

    public void executeJob(Job job) {
        job.run();
    }

    public void uploadStats(byte[] payload) {
        Log.i("XMPushService", "stats not uploaded, no push server: " + payload.length + " bytes");
    }

    public abstract static class Job {

        protected final int type;

        protected Job(int type) {
            this.type = type;
        }

        public abstract void run();
    }
}
