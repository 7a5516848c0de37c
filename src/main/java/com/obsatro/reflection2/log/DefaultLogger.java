/*
 * Implements ILog by forwarding each call, with its tag, message and throwable, to one
 * LogImplSysOut and returning that logger's result unchanged. The constructor sets the level to
 * WARNING once, before any call can arrive.
 */
package com.obsatro.reflection2.log;

/**
 * The logger used until one is set: it prints errors and warnings to standard out.
 */
public final class DefaultLogger implements ILog
{
	/**
	 * The single sink for all ten methods; it is created together with this logger and never
	 * replaced.
	 */
	private final LogImplSysOut out = new LogImplSysOut();

	public DefaultLogger()
	{
		// This is the only place the level is set; nothing in this class changes it afterwards.
		out.setLogLevel(LogImplSysOut.WARNING);
	}

	public int d(String tag, String message)
	{
		return out.d(tag, message);
	}

	public int d(String tag, String message, Throwable t)
	{
		return out.d(tag, message, t);
	}

	public int e(String tag, String message)
	{
		return out.e(tag, message);
	}

	public int e(String tag, String message, Throwable t)
	{
		return out.e(tag, message, t);
	}

	public int i(String tag, String message)
	{
		return out.i(tag, message);
	}

	public int i(String tag, String message, Throwable t)
	{
		return out.i(tag, message, t);
	}

	public int v(String tag, String message)
	{
		return out.v(tag, message);
	}

	public int v(String tag, String message, Throwable t)
	{
		return out.v(tag, message, t);
	}

	public int w(String tag, String message)
	{
		return out.w(tag, message);
	}

	public int w(String tag, String message, Throwable t)
	{
		return out.w(tag, message, t);
	}
}
