package com.telbedex.platform.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines to standard output. Levels in use: 1 errors, 4 warnings, 64 detail.
 */
public class Trace
{
	/**
	 * Prints the time, the level and the calling class and line before the text.
	 */
	public static void println(int level, String message)
	{
		System.out.println(header(level) + message);
	}

	/**
	 * Prints the throwable's one-line description.
	 */
	public static void println(int level, Throwable e)
	{
		System.out.println(header(level) + e);
	}

	/**
	 * Prints the throwable with its stack trace, as an error.
	 */
	public static void println(Throwable e)
	{
		synchronized (System.out)
		{
			System.out.print(header(1));
			e.printStackTrace(System.out);
		}
	}

	public static void printlnWithNoLineNumber(int level, String message)
	{
		System.out.println(message);
	}

	public static void printWithNoLineNumber(int level, String message)
	{
		System.out.print(message);
	}

	/** the simple name of a full class name */
	public static String getClassName(String className)
	{
		return className.substring(className.lastIndexOf('.') + 1);
	}

	private static String header(int level)
	{
		// The first frame outside this class is the caller.
		StackTraceElement[] stack = new Throwable().getStackTrace();
		int i = 0;
		while (i < stack.length - 1 && stack[i].getClassName().equals(Trace.class.getName()))
		{
			++i;
		}
		String time = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
		return time + " [" + level + "] " + getClassName(stack[i].getClassName()) + ":" + stack[i].getLineNumber()
				+ " ";
	}
}
