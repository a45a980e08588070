/*
 * Keeps the remote ClientCallback registrations of bound clients, each with a cookie. Cookies that
 * are sticky BinderTestament objects are also kept in a set. When a client's binder dies, its
 * cookie's testament runs and LoginManager logs out, and executeStickyTestaments later runs each
 * kept testament whose client cannot be found or is no longer alive. Unregistering drops a
 * client's testament from that set through a broadcast.
 */
package com.valnetec.net.server;

import android.content.Context;
import android.os.RemoteCallbackList;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.Callbacks;
import com.valnetec.net.aidl.BinderTestament;
import com.valnetec.net.aidl.ClientCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ClientBinderDeathRecipient extends RemoteCallbackList<ClientCallback> {

    private final Context context;
    /**
     * Wrapped as a synchronized set because registerClient adds to it without the instance lock.
     */
    private final Set<BinderTestament> testaments = Collections.synchronizedSet(new HashSet<BinderTestament>());
    // True while broadcastToClients runs; a client dropped from inside a broadcast starts none.
    private boolean broadcasting;

    public ClientBinderDeathRecipient(Context context) {
        this.context = context;
    }

    public boolean registerClient(ClientCallback client, Object testament) {
        boolean result = super.register(client, testament);
        Logger2.info("ClientBinderDeathRecipient", "register result = %s,client = %s,testament = %s", result, client, testament);
        // Only a successful registration with a sticky BinderTestament cookie is kept; other
        // cookies act only when the client dies.
        if (result && testament instanceof BinderTestament) {
            BinderTestament bt = (BinderTestament) testament;
            if (bt.sticky) {
                testaments.add(bt);
            }
        }
        return result;
    }

    public boolean unregisterClient(final ClientCallback client) {
        boolean result = super.unregister(client);
        Logger2.info("ClientBinderDeathRecipient", "unregister result = %s,client = %s", result, client);
        // RemoteCallbackList does not allow a broadcast to begin while another is open, hence the
        // flag check.
        if (result && !broadcasting) {
            broadcastToClients(new Callbacks.BiCallback<ClientCallback, Object, Boolean>() {
                @Override
                public Boolean call(ClientCallback l, Object p) {
                    // Stops at the first callback equal to client and removes its cookie from the
                    // set when it is a BinderTestament.
                    if (l != null && l.equals(client)) {
                        if (p instanceof BinderTestament) {
                            testaments.remove(p);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        return result;
    }

    /**
     * Base-class register and unregister calls are routed through the tracking versions.
     */
    @Override
    public boolean register(ClientCallback l, Object p) {
        return registerClient(l, p);
    }

    @Override
    public boolean unregister(ClientCallback l) {
        return unregisterClient(l);
    }

    /**
     * RemoteCallbackList calls this when a registered callback's process dies.
     */
    @Override
    public void onCallbackDied(ClientCallback l, Object p) {
        onClientDied(l, p);
    }

    public void onClientDied(ClientCallback l, Object p) {
        Logger2.info("ClientBinderDeathRecipient", "onCallbackDied binder = %s,testament = %s", l, p);
        if (p instanceof BinderTestament) {
            // Testament failures are caught so that the logout below still runs; it happens for
            // every death, whatever the cookie.
            try {
                boolean result = ((BinderTestament) p).execute(context);
                Logger2.info("ClientBinderDeathRecipient", "onCallbackDied BinderTestament.execute result = " + result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.warn("ClientBinderDeathRecipient", "onCallbackDied Exception ", e);
            }
        }
        LoginManager.getInstance().logout();
    }

    public boolean isClientAlive(ClientCallback client) {
        return client != null && client.asBinder().isBinderAlive();
    }

    public synchronized void broadcastToClients(Callbacks.BiCallback<ClientCallback, Object, Boolean> callback) {
        // beginBroadcast returns the callback count; a callback returning true ends the walk
        // early, and finally clears the flag and closes the broadcast on that return or on an
        // exception.
        final int idx = beginBroadcast();
        broadcasting = true;
        try {
            for (int i = 0; i < idx; i++) {
                if (callback.call(getBroadcastItem(i), getBroadcastCookie(i))) {
                    return;
                }
            }
        } finally {
            broadcasting = false;
            finishBroadcast();
        }
    }

    public synchronized void executeStickyTestaments() {
        Logger2.info("ClientBinderDeathRecipient", "executeStickTestament mStickTestament size = " + testaments.size());
        // Iterates over a copy, so the set may change during the loop; testaments stay in the set
        // after running.
        BinderTestament[] array = testaments.toArray(new BinderTestament[testaments.size()]);
        for (final BinderTestament testament : array) {
            if (testament == null) {
                continue;
            }
            // A one-element array lets the anonymous callback hand the matching callback back to
            // this method.
            final ClientCallback[] client = new ClientCallback[1];
            broadcastToClients(new Callbacks.BiCallback<ClientCallback, Object, Boolean>() {
                @Override
                public Boolean call(ClientCallback l, Object p) {
                    if (p != null && testament.equals(p)) {
                        client[0] = l;
                        return true;
                    }
                    return false;
                }
            });
            // Runs the testament when no registration carries it as a cookie or when its client's
            // binder is dead.
            if (client[0] == null || !client[0].asBinder().isBinderAlive()) {
                boolean result = false;
                try {
                    result = testament.execute(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.warn("ClientBinderDeathRecipient", "executeStickTestament Exception , testament = " + testament, e);
                }
                Logger2.info("ClientBinderDeathRecipient", "executeStickTestament BinderTestament.execute result = " + result + ",testament = " + testament);
            }
        }
    }
}
