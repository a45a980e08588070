/*
 * Copies status, sizes, paths, URL, name and update time from one task to another, only when both
 * are non-null and have equal titles.
 */
package com.welretra.network.download.video.util;

import com.welretra.network.download.video.DownloadTask;

public class TaskCopier {

    public static void copy(DownloadTask src, DownloadTask dst) {
        // The title check calls equals on src's title, so that title must be non-null.
        if (src != null && dst != null && src.getTitle().equals(dst.getTitle())) {
            dst.setStatus(src.getStatus());
            dst.setFileSize(src.getFileSize());
            dst.setReferer(src.getReferer());
            dst.setLastUpdateTime(src.getLastUpdateTime());
            dst.setFileName(src.getFileName());
            dst.setUrl(src.getUrl());
            dst.setFilePath(src.getFilePath());
            dst.setDownloadedSize(src.getDownloadedSize());
        }
    }
}
