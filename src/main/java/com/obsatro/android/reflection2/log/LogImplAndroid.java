/*
 * Implements ILog by passing each call to the android.util.Log method of the same letter (d, e, i,
 * v or w) with the same tag and message, and returning that method's count of bytes written. The
 * class keeps no state, so its methods can be called from any thread.
 */
package com.obsatro.android.reflection2.log;

import android.util.Log;

import com.obsatro.reflection2.log.ILog;

/**
 * Sends the reflection framework's log lines to the Android log.
 */
public final class LogImplAndroid implements ILog
{
	public final int d(String tag, String message)
	{
		return Log.d(tag, message);
	}

	/**
	 * Each Throwable overload hands the throwable on to Log, which adds its stack trace after the
	 * message.
	 */
	public final int d(String tag, String message, Throwable t)
	{
		return Log.d(tag, message, t);
	}

	public final int e(String tag, String message)
	{
		return Log.e(tag, message);
	}

	public final int e(String tag, String message, Throwable t)
	{
		return Log.e(tag, message, t);
	}

	public final int i(String tag, String message)
	{
		return Log.i(tag, message);
	}

	public final int i(String tag, String message, Throwable t)
	{
		return Log.i(tag, message, t);
	}

	public final int v(String tag, String message)
	{
		return Log.v(tag, message);
	}

	public final int v(String tag, String message, Throwable t)
	{
		return Log.v(tag, message, t);
	}

	public final int w(String tag, String message)
	{
		return Log.w(tag, message);
	}

	public final int w(String tag, String message, Throwable t)
	{
		return Log.w(tag, message, t);
	}
}
