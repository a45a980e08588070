/*
 * A Runnable that cancels its LoadStatusDialog when it runs. LoadStatusDialog posts it after a
 * delay so that the success and error states close themselves.
 */
package com.privetix.commonuilibrary.loadstatus;

final class DismissRunnable implements Runnable
{
    private final LoadStatusDialog dialog;

    private DismissRunnable(LoadStatusDialog dialog)
    {
        this.dialog = dialog;
    }

    public static Runnable create(LoadStatusDialog dialog)
    {
        return new DismissRunnable(dialog);
    }


    @Override
    public void run()
    {
        dialog.cancel();
    }
}
