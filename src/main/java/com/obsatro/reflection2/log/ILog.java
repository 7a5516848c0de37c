package com.obsatro.reflection2.log;

/**
 * Logger of the reflection framework, one method per level; each returns 0.
 */
public interface ILog
{
	int d(String tag, String message);

	int d(String tag, String message, Throwable t);

	int e(String tag, String message);

	int e(String tag, String message, Throwable t);

	int i(String tag, String message);

	int i(String tag, String message, Throwable t);

	int v(String tag, String message);

	int v(String tag, String message, Throwable t);

	int w(String tag, String message);

	int w(String tag, String message, Throwable t);
}
