/*
 * Builds a relative path from app info: a fixed prefix, an extra segment when the channel name is
 * not empty, then the version name in parentheses.
 */
package com.privetix.skeleton.network;

import android.content.Context;
import android.text.TextUtils;

public class PathBuilder {
    public static String buildPath(Context context){
        String path = "sampleapp/Android/";
        String channelName = com.welretra.tools.date.AppInfoUtils.getChannel(context);
        if(!TextUtils.isEmpty(channelName)){

            path +="newap" +"/newap";
        }

        // With a channel set and version name V, the result is sampleapp/Android/newap/newap/v(V).
        path +="/v("+ com.welretra.tools.date.AppInfoUtils.getVersionName(context)+")";

        return path;

    }
}
