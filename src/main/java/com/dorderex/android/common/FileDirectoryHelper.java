/*
 * Creates the named directory, with any parents, under the external storage root when it is
 * missing, and returns its absolute path.
 */
package com.dorderex.android.common;

import android.os.Environment;

import java.io.File;

/**
 * 游戏写文件的目录
 */
public class FileDirectoryHelper
{
	/** 在外部存储下创建目录，返回其绝对路径 */
	public static String createDirectory(String dirName)
	{
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
