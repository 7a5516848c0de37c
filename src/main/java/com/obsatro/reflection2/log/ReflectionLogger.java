package com.obsatro.reflection2.log;

/**
 * Reflection framework logger.
 * 
 * This singleton allows static access to the currently registered logger object.<br>
 * If no logger is set using {@link #setLogger} then a {@link DefaultLogger} object will be used.
 */

public class ReflectionLogger
{
	
	/**
	 * Created lazily by getLogger, and replaced entirely by setLogger.
	 */
	private static ReflectionLogger instance = null;
	
	/**
	 * The logger instance.
	 */
	private ILog logger = null;
	
	
	/**
	 * Constructor.
	 * @param logger The logger object to be used by this instance.
	 */
	private ReflectionLogger(ILog logger)
	{
		this.logger = logger;
	}


	/**
	 * Returns the current ILog based object, creating a default one if none is set. 
	 * @return The current logger instance.
	 */
	public static ILog getLogger()
	{
		if (instance == null)
		{
			instance = new ReflectionLogger(new DefaultLogger());
		}
		return instance.logger;
	}

	
	/**
	 * Allows a custom object to be used as a logger.
	 * @param logger The logger object to be used.
	 */
	public static void setLogger(ILog logger)
	{
		// A null logger is stored as is. Because instance is then non-null, getLogger returns null
		// and does not fall back to a DefaultLogger.
		instance = new ReflectionLogger(logger);
	}
}
