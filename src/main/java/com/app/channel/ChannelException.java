/*
 * Checked exception that ApkSectionReader catches from section indexing and turns into null.
 */
package com.app.channel;

public class ChannelException
		extends Exception
{
	private static final long serialVersionUID = 1L;

	public ChannelException(String message)
	{
		super(message);
	}
}
