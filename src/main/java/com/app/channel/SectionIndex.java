/*
 * Locates the ZIP end-of-central-directory record and takes the central directory offset from it.
 * It then reads the block whose 24-byte footer, a size plus the magic, ends exactly there, and
 * checks that the size at the block's start matches. parse then walks the length-prefixed id-value
 * entries between the leading size field and the footer.
 */
package com.app.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Finds the APK Signing Block (the block just before the ZIP central directory) and indexes its
 * id-value pairs.
 */
final class SectionIndex
{
	private static final int EOCD_SIGNATURE = 0x06054b50;
	private static final int EOCD_MIN_SIZE = 22;
	private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
	private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

	/**
	 * Reads the whole signing block, size fields included, into a little-endian heap buffer.
	 */
	static Supplier<ByteBuffer> mapChannel(FileChannel channel) throws IOException, ChannelException
	{
		long cdOffset = centralDirectoryOffset(channel);
		// 32 bytes is the smallest possible block: a leading 8-byte size plus the 24-byte footer.
		if (cdOffset < 32)
		{
			throw new ChannelException("no room for an APK Signing Block");
		}
		ByteBuffer footer = read(channel, cdOffset - 24, 24);
		long size = footer.getLong(0);
		if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI)
		{
			throw new ChannelException("no APK Signing Block before the central directory");
		}
		// The size field does not count itself, so the block spans size + 8 bytes ending at the
		// central directory; e.g. size 4000 before offset 4096 starts at 88.
		long total = size + 8;
		if (size < 24 || total > cdOffset || total > Integer.MAX_VALUE)
		{
			throw new ChannelException("bad APK Signing Block size " + size);
		}
		final ByteBuffer block = read(channel, cdOffset - total, (int) total);
		if (block.getLong(0) != size)
		{
			throw new ChannelException("APK Signing Block sizes differ");
		}
		return () -> block;
	}

	/**
	 * Maps each id to a slice holding its value. A pair running past the block fails the whole
	 * parse.
	 */
	static Map<Integer, ByteBuffer> parse(ByteBuffer block) throws ChannelException
	{
		Map<Integer, ByteBuffer> map = new LinkedHashMap<Integer, ByteBuffer>();
		// Entries lie between the leading 8-byte size and the 24-byte footer.
		int end = block.capacity() - 24;
		int pos = 8;
		while (pos < end)
		{
			if (end - pos < 12)
			{
				throw new ChannelException("truncated id-value pair at " + pos);
			}
			long length = block.getLong(pos);
			// Each entry is an 8-byte length, then a 4-byte id and length - 4 value bytes, so
			// length must be at least 4 and fit before the footer. E.g. length 10 at pos 8 puts
			// the id at 16, six value bytes at 20 to 25, and the next entry at 26.
			if (length < 4 || length > end - pos - 8)
			{
				throw new ChannelException("bad id-value pair length " + length);
			}
			int id = block.getInt(pos + 8);
			ByteBuffer value = block.duplicate();
			value.limit(pos + 8 + (int) length);
			value.position(pos + 12);
			// A repeated id replaces the earlier value; slices share the block's bytes.
			map.put(id, value.slice());
			pos += 8 + (int) length;
		}
		return map;
	}

	private static long centralDirectoryOffset(FileChannel channel) throws IOException, ChannelException
	{
		long fileSize = channel.size();
		if (fileSize < EOCD_MIN_SIZE)
		{
			throw new ChannelException("not a ZIP file");
		}
		int maxComment = (int) Math.min(0xffff, fileSize - EOCD_MIN_SIZE);
		// The record is 22 bytes plus a comment of up to 65535 bytes, so only that much of the
		// file's tail can hold it.
		ByteBuffer tail = read(channel, fileSize - EOCD_MIN_SIZE - maxComment, EOCD_MIN_SIZE + maxComment);
		for (int comment = 0; comment <= maxComment; comment++)
		{
			int eocd = maxComment - comment;
			// Scanning back from an empty comment, a signature counts only if its comment-length
			// field makes the record end exactly at the end of the file.
			if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xffff) == comment)
			{
				// The offset field is unsigned 32-bit.
				return tail.getInt(eocd + 16) & 0xffffffffL;
			}
		}
		throw new ChannelException("no ZIP end of central directory");
	}

	private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException
	{
		// Little-endian to match the ZIP and signing-block fields.
		ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		while (buffer.hasRemaining())
		{
			if (channel.read(buffer, position + buffer.position()) < 0)
			{
				throw new IOException("unexpected end of file");
			}
		}
		// Resets the position so callers can use absolute gets from 0.
		buffer.clear();
		return buffer;
	}
}
