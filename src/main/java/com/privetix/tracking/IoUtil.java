/*
 * Small stream helpers. closeQuietly closes any Closeable and ignores both null and IOException.
 * readStream reads a whole stream into a trimmed string.
 */
package com.privetix.tracking;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

public class IoUtil
{
	private static Logger logger = Logger.getLogger(IoUtil.class.getName());

	public static void closeQuietly(Closeable closeable)
	{
		if (closeable == null)
			return;
		try
		{
			closeable.close(); } catch (IOException ignore) {
		}
	}

	public static String readStream(InputStream input)
	{
		if (input == null) {
			return null;
		}

		try
		{
			BufferedInputStream bis = new BufferedInputStream(input);
			byte[] buffer = new byte[1024];
			StringBuilder sb = new StringBuilder();
			int len;
			// Reads in 1024-byte chunks until read returns -1, appending each chunk's decoded
			// text.
			while (-1 != (len = bis.read(buffer)))
				sb.append(new String(buffer, 0, len));
			return sb.toString().trim();
		} catch (Exception e) {
			logger.severe(String.format("read from input stream fail, because of %s", new Object[] { e.getMessage() }));
		}finally {
			// The input is closed whether the read succeeds or fails. A read error is logged and
			// gives null.
			closeQuietly(input);
		}
		return null;
	}
}
