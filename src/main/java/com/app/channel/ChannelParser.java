/*
 * Turns a package's channel section into a ChannelInfo. readJson fetches the section text by a
 * fixed id, readChannelMap parses it as a flat JSON object of string pairs, and readChannelInfo
 * takes out the "channel" key and keeps the rest as extras.
 */
package com.app.channel;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelParser
{
	public static ChannelInfo readChannelInfo(File apkFile)
	{
		Map<String, String> extras = readChannelMap(apkFile);
		if (extras == null)
		{
			return null;
		}
		// A missing "channel" key gives a ChannelInfo with a null channel, not a null result.
		// Removing the key leaves only the other keys as extras.
		String channel = extras.get("channel");
		extras.remove("channel");
		return new ChannelInfo(channel, extras);
	}

	public static Map<String, String> readChannelMap(File apkFile)
	{
		try
		{
			String data = readJson(apkFile);
			if (data == null)
			{
				return null;
			}
			JSONObject json = new JSONObject(data);
			Iterator<?> it = json.keys();
			Map<String, String> result = new HashMap();
			while (it.hasNext())
			{
				String key = it.next().toString();
				result.put(key, json.getString(key));
			}
			return result;
		}
		catch (JSONException e)
		{
			// A parse failure is printed and returns null, the same result as a missing section.
			e.printStackTrace();
		}
		return null;
	}

	public static String readJson(File apkFile)
	{
		return ApkSectionReader.readEntryAsString(apkFile, 1903654775);
	}
}
