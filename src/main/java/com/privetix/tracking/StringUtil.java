/*
 * String helpers for the tracking code: an emptiness check, a random session id and a one-line,
 * URL-safe Base64 encoder.
 */
package com.privetix.tracking;

import android.util.Base64;

import java.util.UUID;

public class StringUtil
{
	public static boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	/**
	 * A fresh random id for each init, without dashes.
	 */
	public static String generateSessionId()
	{
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * URL-safe Base64 on one line, so the result can stand as a query string.
	 */
	public static String encode(byte[] data)
	{
		// Padding '=' stays, because NO_PADDING is not set.
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
