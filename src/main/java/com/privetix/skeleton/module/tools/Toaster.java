/*
 * Shows a short message to the user as a toast.
 */
package com.privetix.skeleton.module.tools;

/**
 * 显示 Toast 提示
 */
public interface Toaster {
    void showToast(String message);
}
