/*
 * Extracts the last path segment of a URL and the extension of a file name. DownloadRunnable uses
 * both to build its local file names.
 */
package com.welretra.network.download.video.util;

import com.privetix.aipaiupdate.update.util.StringUtils;

import java.util.UUID;

public class FileNameUtils {
    public static String getFileName(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        int lastQMPosition = url.lastIndexOf('?');
        int lastSeparatorPosition = url.lastIndexOf("/");
        // A '/' after the last '?' sits inside the query, so a random UUID is returned instead,
        // and it differs on every call.
        if (lastQMPosition > 0 && lastSeparatorPosition >= lastQMPosition) {
            return UUID.randomUUID().toString();
        }
        return url.substring(lastSeparatorPosition + 1, lastQMPosition < 0 ? url.length() : lastQMPosition);
    }

    public static String getFileExtension(String filename) {
        if (StringUtils.isEmpty(filename)) {
            return null;
        }
        int lastSeparatorPosition = filename.lastIndexOf('.');
        if (lastSeparatorPosition < 0) {
            // Names with no dot get the literal extension "unknown".
            return "unknown";
        }
        return filename.substring(lastSeparatorPosition + 1);
    }
}
