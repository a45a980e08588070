// Stand-in for PictureSelector's com.luck.picture.lib.tools.PictureFileUtils (not served): makes the
// directory and gives the path of the named file in it.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static String createDir(Context context, String fileName, String dirPath) {
        File dir = dirPath != null ? new File(dirPath) : context.getExternalFilesDir(null);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
