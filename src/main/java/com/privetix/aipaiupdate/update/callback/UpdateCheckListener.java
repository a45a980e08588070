/*
 * Callback for an update check's fetched info, its update decision and whether updating is forced.
 */
package com.privetix.aipaiupdate.update.callback;

import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;

public interface UpdateCheckListener {

    void onUpdateInfo(UpdateResponseInfo info);

    void onResult(boolean update);

    void onForceUpdate(boolean isForce);

}
