/*
 * Tests that the transmitter's kick broadcast skips a client whose binder reports dead and still
 * reaches the live one. Two callbacks register through the transmitter's own binder and share one
 * list that records each kick they receive. The assertion checks both the order and the content of
 * that list.
 */
package com.valnetec.net.server;

import static org.junit.Assert.assertEquals;

import com.valnetec.net.aidl.ClientCallback;
import com.valnetec.net.aidl.IServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The network service's side of its bound clients, as NetworkService creates it. */
@RunWith(RobolectricTestRunner.class)
public class IpcServerTransmitterTest {

    /** A client found dead while a kick goes out is dropped there, and the live one still gets each kick. */
    @Test
    public void aDeadClientIsDroppedWhileTheOthersAreKicked() throws Exception {
        IpcServerTransmitter transmitter = new IpcServerTransmitter(RuntimeEnvironment.getApplication());
        IServiceBinder service = IServiceBinder.ServiceBinderStub.asInterface(transmitter.asBinder());
        List<String> kicks = new ArrayList<>();
        service.registerClient(new Client("gone", false, kicks), null);
        service.registerClient(new Client("live", true, kicks), null);

        // Two kicks in a row: the second shows the live client still gets kicks after the dead
        // one's turn.
        transmitter.onKick(7);
        transmitter.onKick(8);
        // Only "live" entries are expected, so the dead client must not get even the first kick.
        assertEquals(Arrays.asList("live 7", "live 8"), kicks);
    }

    private static class Client extends ClientCallback.Stub {
        private final String name;
        private final boolean alive;
        private final List<String> kicks;

        Client(String name, boolean alive, List<String> kicks) {
            this.name = name;
            this.alive = alive;
            this.kicks = kicks;
        }

        /**
         * The test sets liveness through this override, so no real binder has to die.
         */
        @Override public boolean isBinderAlive() { return alive; }
        @Override public void onKick(int status) { kicks.add(name + " " + status); }
        @Override public void onLogined(int eid) { }
        @Override public void onDisconnected() { }
        @Override public void onReceive(byte[] data, int offset, int total) { }
        @Override public void onStartGetToken() { }
        @Override public void onTryAutoLogin() { }
    }
}
