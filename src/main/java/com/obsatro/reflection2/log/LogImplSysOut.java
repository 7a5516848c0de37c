package com.obsatro.reflection2.log;

/**
 * LogImplSysOut.
 */
public final class LogImplSysOut implements ILog
{	
	public static final int ERROR = 0;
	public static final int WARNING = 1;
	public static final int INFO = 2;
	public static final int DEBUG = 3;
	public static final int VERBOSE = 4;
	
	/**
	 * Indexed by level, so the entries must stay in the order of the constants above and levels
	 * must stay within 0 to 4. Each tag is padded to the same width so that messages line up.
	 */
	private final static String[] LEVEL_TAGS = {"[ERROR]   ", "[WARNING] ", "[INFO]    ", "[DEBUG]   ", "[VERBOSE] "};
	
	//
	// Data members
	//
	private int logLevel = VERBOSE;
		
	
	/**
	* These functions provide support for logging messages.
	*
	*/
	private int logMessage(int level, String tag, String message)
	{
		// A lower number means more severe, so a message prints when its level is at or below the
		// threshold. A negative threshold prints nothing, not even errors.
		if (level <= logLevel) 
		{
        	System.out.println((LEVEL_TAGS[level]+tag+": "+message));
        }	
		
		return 0;
	}
	
	
	private int logMessageWithStack(int level, String tag, String message, Throwable t)
	{
		// A null throwable adds an empty trace, but the newline is still appended.
		return logMessage(level, tag, message + "\n" + getStackTraceString(t));
	}
	
	
	/**
	 * Returns the full printed stack trace, including causes. Returns an empty string for null.
	 */
	public static String getStackTraceString(Throwable throwable)
	{
		final String result;

		if (throwable == null)
		{
			result = "";
		}
		else
		{
			final java.io.StringWriter sw = new java.io.StringWriter();
			final java.io.PrintWriter pw = new java.io.PrintWriter(sw);
			throwable.printStackTrace(pw);
			result = sw.toString();
		}
		
		return result;
	}
	

	/**
	* Send a DEBUG message.
	* @param tag Application defined string to identify the source of the log message. 
	* @param message Message to be logged.
	* @return Always 0.
	*/
	public final int d(String tag, String message) 
	{
		return logMessage(DEBUG, tag, message);
	}
	
	
	/**
	* Send a DEBUG message and log the exception.
	* @param tag Application defined string to identify the source of the log message. 
	* @param message Message to be logged.
	* @param t Exception to be logged.
	* @return Always 0.
	*/
	public final int d(String tag, String message, Throwable t) 
	{
		return logMessageWithStack(DEBUG, tag, message, t);
	}


	/**
	* Send a ERROR message.
	* @param tag Application defined string to identify the source of the log message. 
	* @param message Message to be logged.
	* @return Always 0.
	*/
	public final int e(String tag, String message) 
	{
		return logMessage(ERROR, tag, message);
	}


	/**
	 * Same as e(tag, message), with the throwable's stack trace appended.
	 */
	public final int e(String tag, String message, Throwable t) 
	{
		return logMessageWithStack(ERROR, tag, message, t);
	}

	
	/**
	* Send a INFO message.
	* @param tag Application defined string to identify the source of the log message. 
	* @param message Message to be logged.
	* @return Always 0.
	*/
	public final int i(String tag, String message) 
	{
		return logMessage(INFO, tag, message);
	}


	public final int i(String tag, String message, Throwable t) 
	{
		return logMessageWithStack(INFO, tag, message, t);
	}

	
	/**
	* Send a VERBOSE message.
	* @param tag Application defined string to identify the source of the log message. 
	* @param message Message to be logged.
	* @return Always 0.
	*/
	public final int v(String tag, String message) 
	{
		return logMessage(VERBOSE, tag, message);
	}


	public final int v(String tag, String message, Throwable t) 
	{
		return logMessageWithStack(VERBOSE, tag, message, t);
	}

	
	/**
	* Send a WARNING message.
	* @param tag Application defined string to identify the source of the log message. 
	* @param message Message to be logged.
	* @return Always 0.
	*/
	public final int w(String tag, String message) 
	{
		return logMessage(WARNING, tag, message);
	}


	public final int w(String tag, String message, Throwable t) 
	{
		return logMessageWithStack(WARNING, tag, message, t);
	}

	/**
	* Sets the highest level that is printed; values above VERBOSE are clamped to VERBOSE.
	*/
	public final void setLogLevel(int newLogLevel)
	{
		// Only the upper end is clamped. Values below ERROR are kept, and with them every message
		// is suppressed.
		logLevel = newLogLevel>VERBOSE?VERBOSE:newLogLevel;
	}
	
}
