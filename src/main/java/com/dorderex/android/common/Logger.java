/*
 * Static wrapper over android.util.Log with one shared minimum level. Each method writes at a
 * fixed priority, with the "Dorderex" tag unless a tag is given. log and debug both write at
 * DEBUG, and e and error at ERROR.
 */
package com.dorderex.android.common;

import android.util.Log;

/**
 * 日志工具：低于当前级别的日志不输出
 */
public class Logger
{
	private static final String TAG = "Dorderex";
	/**
	 * VERBOSE is the lowest Android priority, so everything prints until setLevel raises it.
	 */
	private static int level = Log.VERBOSE;

	/** 设置输出级别（android.util.Log 的级别） */
	public static void setLevel(int minLevel)
	{
		level = minLevel;
	}

	public static void log(String msg)
	{
		print(Log.DEBUG, TAG, msg);
	}

	public static void log(String tag, String msg)
	{
		print(Log.DEBUG, tag, msg);
	}

	public static void debug(String msg)
	{
		print(Log.DEBUG, TAG, msg);
	}

	public static void debug(String tag, String msg)
	{
		print(Log.DEBUG, tag, msg);
	}

	public static void info(String msg)
	{
		print(Log.INFO, TAG, msg);
	}

	public static void info(String tag, String msg)
	{
		print(Log.INFO, tag, msg);
	}

	public static void warn(String msg)
	{
		print(Log.WARN, TAG, msg);
	}

	public static void warn(String tag, String msg)
	{
		print(Log.WARN, tag, msg);
	}

	public static void e(String msg)
	{
		print(Log.ERROR, TAG, msg);
	}

	public static void e(String tag, String msg)
	{
		print(Log.ERROR, tag, msg);
	}

	public static void error(String msg)
	{
		print(Log.ERROR, TAG, msg);
	}

	public static void error(String tag, String msg)
	{
		print(Log.ERROR, tag, msg);
	}

	private static void print(int priority, String tag, String msg)
	{
		// Example: after setLevel(Log.WARN), debug (3) and info (4) are dropped and warn (5)
		// prints. String.valueOf prints a null message as "null".
		if (priority >= level)
			Log.println(priority, tag, String.valueOf(msg));
	}
}
