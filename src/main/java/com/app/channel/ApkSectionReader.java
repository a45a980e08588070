/*
 * Reads one numbered section from a package file. mapSections opens the file read-only, lets
 * SectionIndex map it and index its sections by integer id, then closes the file. readEntryBytes
 * copies the chosen section out, and readEntryAsString decodes those bytes as UTF-8. Every failure
 * path returns null instead of throwing.
 */
package com.app.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ApkSectionReader
{
	public static String readEntryAsString(File apkFile, int id)
	{
		byte[] data = readEntryBytes(apkFile, id);
		if (data == null)
		{
			return null;
		}
		try
		{
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readEntryBytes(File apkFile, int id)
	{
		Map<Integer, ByteBuffer> sections = mapSections(apkFile);
		if (sections == null)
		{
			return null;
		}
		ByteBuffer bf = sections.get(id);
		if (bf == null)
		{
			return null;
		}
		return copyBuffer(bf);
	}

	/**
	 * Copies only the bytes between position and limit, shifted by arrayOffset, so a buffer that
	 * views part of a larger backing array yields just its own slice; the buffer must be
	 * array-backed.
	 */
	private static byte[] copyBuffer(ByteBuffer bf)
	{
		byte[] bytes = bf.array();
		int bo = bf.arrayOffset();
		return Arrays.copyOfRange(bytes, bf.position() + bo, bf.limit() + bo);
	}

	private static Map<Integer, ByteBuffer> mapSections(File apkFile)
	{
		RandomAccessFile raf = null;
		FileChannel channel = null;
		try
		{
			raf = new RandomAccessFile(apkFile, "r");
			channel = raf.getChannel();
			Map<Integer, ByteBuffer> map = SectionIndex.parse((ByteBuffer) SectionIndex.mapChannel(channel).get());
			return map;
		}
		catch (IOException ignore)
		{
			return null;
		}
		catch (ChannelException ignore)
		{
			return null;
		}
		finally
		{
			// The channel is closed before the file it came from. Close errors are ignored so they
			// cannot replace the value already being returned.
			if (channel != null)
			{
				try
				{
					channel.close();
				}
				catch (IOException ignore)
				{
				}
			}
			if (raf != null)
			{
				try
				{
					raf.close();
				}
				catch (IOException ignore)
				{
				}
			}
		}
	}
}
