package im.coco.sdk.core;

import android.content.Context;

import com.valnetec.net.server.ServerConnection;

public class SdkContext {

    private static ServerConnection server;
    private static Context context;

    public static void initialize(Context context, ServerConnection connection) {
        SdkContext.context = context;
        SdkContext.server = connection;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * server is unset until initialize runs, so calling this earlier throws NullPointerException.
     */
    public static Object getServerSession() {
        return server.getData();
    }
}
