package im.coco.sdk.core;

import android.content.Context;

import com.valnetec.net.server.ServerConnection;

public class SdkContext {

    private static ServerConnection server;
    private static Context context;
    private static volatile String currentUser;

    public static void initialize(Context context, ServerConnection connection) {
        SdkContext.context = context;
        SdkContext.server = connection;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The user set by setCurrentUser, else the server's. server is unset until initialize runs, so
     * calling this earlier without a user throws NullPointerException.
     */
    public static Object getServerSession() {
        return currentUser != null ? currentUser : server.getData();
    }

    /**
     * Switches the per-user stores to uid; null goes back to the server's user.
     */
    public void setCurrentUser(String uid) {
        currentUser = uid;
    }
}
