/*
 * Deletes a named file from the Downloads folder on external storage, creating that folder first
 * if it is missing.
 */
package com.dorderex.sdk.storage;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DownloadFileHelper
{
	public final static String DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;
	
	public static void deleteFile(String fileName)
	{
		String dir = getOrCreateDir(DOWNLOAD_DIR);
		// Nothing is deleted when external storage is not mounted.
		if (dir == null)
			return;
		// dir already ends with a separator, so the name is appended directly: "a.apk" resolves to
		// a.apk inside the Download folder.
		File removeFile = new File(dir + fileName);
		if (removeFile.exists())
			removeFile.delete();
	}
	
	/**
	 * Returns the directory on external storage, creating it if needed; null when no SD card is mounted.
	 */
	private static String getOrCreateDir(String parent) 
	{

		String sdCardPath = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			sdCardPath = Environment.getExternalStorageDirectory() + File.separator
					+ parent + File.separator;
		} else {
			Log.e("File Error", "SDCard is not exist");
			return null;
		}

		File f = new File(sdCardPath);
		if (!f.exists()) 
			f.mkdirs();

		return sdCardPath;
	}
}
