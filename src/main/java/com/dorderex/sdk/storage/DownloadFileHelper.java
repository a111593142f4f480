package com.dorderex.sdk.storage;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DownloadFileHelper
{
	public final static String DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;
	
	public static void deleteFile(String filePath)
	{
		String dir = getOrCreateDir(DOWNLOAD_DIR);
		if (dir == null)
			return;
		File removeFile = new File(dir + filePath);
		if (removeFile.exists())
			removeFile.delete();
	}
	
	/**
	 * Returns the directory on external storage, creating it if needed; null when no SD card is mounted.
	 */
	private static String getOrCreateDir(String parent) 
	{

		String SCArdPath = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			SCArdPath = Environment.getExternalStorageDirectory() + File.separator
					+ parent + File.separator;
		} else {
			Log.e("File Error", "SDCard is not exist");
			return null;
		}

		File f = new File(SCArdPath);
		if (!f.exists()) 
			f.mkdirs();

		return SCArdPath;
	}
}
