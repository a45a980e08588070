package me.jessyan.progressmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ProgressManager (the library is not served): the registry of download progress
 * listeners per url. Nothing in the app feeds it progress, so its listeners are not called.
 */
public class ProgressManager {

    private static final ProgressManager instance = new ProgressManager();

    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();

    public static ProgressManager a() {
        return instance;
    }

    /** Adds a listener for the responses of url. */
    public synchronized void a(String url, ProgressListener listener) {
        List<ProgressListener> list = responseListeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            responseListeners.put(url, list);
        }
        list.add(listener);
    }
}
