/*
 * Loads a bitmap from the app's assets. It prefixes the file name with a density folder chosen
 * from the screen's densityDpi, then decodes the opened asset stream. It returns null when the
 * asset cannot be opened.
 */
package com.privetix.thirdpaysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Assets文件下的图片加载工具
 */

public class AssetBitmapLoader {
    private static final String tag = "com.privetix.thirdpaysdk.c.h";

    public static Bitmap loadBitmap(Context context, String id) {
        return decodeAsset(context, resolveAssetPath(context, id));
    }

    private static Bitmap decodeAsset(Context context, String filepath) {
        try {
            InputStream stream = context.getResources().getAssets().open(filepath);
            // BitmapFactory.decodeStream itself returns null when the bytes are not a decodable
            // image.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String[] densityFolders = {"drawable_hdpi", "drawable_xhdpi","drawable_xxhdpi"};

    private static String resolveAssetPath(Context context, String id) {
        String path;
        String bitmapResourcesFolder;
        if (TextUtils.isEmpty(id)) {
            Log.e(tag, "id is NOT correct!");
            // An empty or null id yields no path for decodeAsset.
            return null;
        }
        bitmapResourcesFolder = getDensityFolder(context);
        Log.d(tag, "find Appropriate path...");
        path = bitmapResourcesFolder + "/" +id ;
        return path;

    }

    private static String getDensityFolder(Context context){
        String result = null;
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Example: 160 and 240 dpi map to drawable-hdpi, 320 to drawable-xhdpi, and 480 to
        // drawable-xxhdpi.
        if(densityDpi <= 240){
            result = "drawable-hdpi";
        }else if(densityDpi > 240 && densityDpi <= 320){
            result = "drawable-xhdpi";
        }else{
            result = "drawable-xxhdpi";
        }
        return result;
    }
}
