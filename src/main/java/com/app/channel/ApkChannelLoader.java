/*
 * Finds the installed package file through the app's ApplicationInfo and hands it to ChannelParser
 * to read a channel record. When no record can be read, it falls back to a default supplied by the
 * caller.
 */
package com.app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;

public final class ApkChannelLoader
{
	public static String getChannelOrDefault(Context context, String defaultChannel)
	{
		ChannelInfo extInfo = loadChannelInfo(context);
		if (extInfo == null)
		{
			return defaultChannel;
		}
		return extInfo.getChannel();
	}

	public static ChannelInfo loadChannelInfo(Context context)
	{
		String path = getSourceDir(context);
		if (TextUtils.isEmpty(path))
		{
			return null;
		}
		File apkFile = new File(path);
		return ChannelParser.readChannelInfo(apkFile);
	}

	/**
	 * Any exception or error from the lookup is swallowed and yields null, which loadChannelInfo
	 * treats like an empty path.
	 */
	private static String getSourceDir(Context context)
	{
		try
		{
			ApplicationInfo application = context.getApplicationInfo();
			if (application == null)
			{
				return null;
			}
			return application.sourceDir;
		}
		catch (Throwable ignore) {}
		return null;
	}
}
