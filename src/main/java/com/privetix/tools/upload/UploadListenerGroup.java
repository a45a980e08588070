/*
 * Fans each UploadListener callback out to every listener in one list, in list order, so the
 * manager notifies all subscribers through a single object. The list is kept by reference, not
 * copied. Listeners added to or removed from it later are therefore seen on the next event. A null
 * list turns every callback into a no-op.
 */
package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.UploadListener;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;

import java.util.List;

public class UploadListenerGroup implements UploadListener {

    List<UploadListener> listeners;

    public UploadListenerGroup(List<UploadListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onStart(String groupId) {
        if (listeners != null) {
            // Calls run one after another on the caller's thread, so an exception thrown by one
            // listener ends the loop and later listeners miss that event.
            for (UploadListener listener : listeners) {
                listener.onStart(groupId);
            }
        }
    }

    @Override
    public void onPause(String groupId) {
        if (listeners != null) {
            for (UploadListener listener : listeners) {
                listener.onPause(groupId);
            }
        }
    }

    @Override
    public void onResume(String groupId) {
        if (listeners != null) {
            for (UploadListener listener : listeners) {
                listener.onResume(groupId);
            }
        }
    }

    @Override
    public void onCancel(String groupId) {
        if (listeners != null) {
            for (UploadListener listener : listeners) {
                listener.onCancel(groupId);
            }
        }
    }

    @Override
    public void onError(String groupId, int code, String message) {
        if (listeners != null) {
            for (UploadListener listener : listeners) {
                listener.onError(groupId, code, message);
            }
        }
    }

    @Override
    public void onComplete(String groupId, List<String> urls, QnUploadEntity entity) {
        if (listeners != null) {
            for (UploadListener listener : listeners) {
                // The urls and entity objects are passed unchanged to each listener, so every
                // listener receives the same list instance.
                listener.onComplete(groupId, urls, entity);
            }
        }
    }

    @Override
    public void onStatusChanged(String groupId, int status) {
        if (listeners != null) {
            for (UploadListener listener : listeners) {
                listener.onStatusChanged(groupId, status);
            }
        }
    }

    @Override
    public void onProgress(String groupId, double progress) {
        if (listeners != null) {
            for (UploadListener listener : listeners) {
                listener.onProgress(groupId, progress);
            }
        }
    }
}
