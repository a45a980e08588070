package com.privetix.usercenter.data.remote;

import com.privetix.skeleton.SkeletonLocator;

public class AccountMessenger {

  /**
   * Delegates to the live module's toaster and holds no state of its own.
   */
  public static void showMessage(String message) {
    SkeletonLocator.getLiveModule().getToaster().showToast(message);
  }

}
