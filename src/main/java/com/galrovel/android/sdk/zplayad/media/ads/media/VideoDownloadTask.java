/*
 * Downloads the ad video on a background thread into a hidden directory on external storage,
 * naming the file by the current time plus the URL's extension. It posts whole-percent progress
 * and the final path to the listener on the UI thread. When the owner's cancelled flag is set, it
 * stops and deletes the file without reporting. A directory, URL or I/O failure calls the owner's
 * onError2.
 */
package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.os.Environment;

import com.galrovel.android.sdk.zplayad.AdSender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class VideoDownloadTask implements Runnable
{
	private final MediaAD.ProgressListener	listener;	// 下载进度监听
	private MediaAD	owner;
	private final String	url;

	VideoDownloadTask(MediaAD owner, String url, MediaAD.ProgressListener listener)
	{
		this.owner = owner;
		this.url = url;
		this.listener = listener;
	}

	public final void run()
	{
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String dirPath = sdPath + "/.galrovel/galrovelAD/media/";
		File dir = new File(dirPath);
		// The download fails early when the directory neither exists nor can be created.
		if (!(dir.exists() || dir.mkdirs()))
		{
			this.owner.onError2("下载失败");
			return;
		}
	    String extension = AdSender.getFileExtension(this.url);
	    File videoFile = new File(dir + "/" + System.currentTimeMillis() + "." + extension);
	    FileOutputStream output = null;
	    HttpURLConnection connection = null;
	    try
	    {
	      connection = (HttpURLConnection) new URL(this.url).openConnection();
	      int totalSize = connection.getContentLength();
	      InputStream input = connection.getInputStream();

	      byte[] buffer = new byte[2048];

	      output = new FileOutputStream(videoFile);
	      int length;
	      int lengthSum = 0;
	      while ((length = input.read(buffer)) != -1)
	      {
	    	  // cancelled is checked before each write, so a cancel drops the chunk that was just
	    	  // read.
	    	  if (this.owner.cancelled)
	    	  {
	    		  break;
	    	  }
	    	  output.write(buffer, 0, length);

	    	  // Progress is posted only when the whole percent rises. With 1,000,000 bytes in
	    	  // total, the first 2048-byte chunk moves 0.0% to 0.2% and posts nothing, while
	    	  // reaching 10,240 bytes crosses 1% and posts 1. An unknown length of -1 gives
	    	  // negative ratios that never rise, so nothing is posted.
	    	  float before = (float)lengthSum / totalSize;
	    	  lengthSum += length;
			  float now = (float)lengthSum / totalSize;
			  final int percent = (int)(now * 100);
			  if (percent > (int)(before * 100) && this.listener != null && this.owner.activity != null)
			  {
				  this.owner.activity.runOnUiThread(new Runnable()
				  {
					  public final void run()
					  {
						  listener.onProgress(percent);
					  }
				  });
			  }
		  }
	      output.flush();
	      // A cancelled download deletes the file and sends neither onDownloaded nor an error.
	      if ((this.owner.cancelled) && (videoFile.exists()))
	      {
	    	  videoFile.delete();
	      }
	      else
	      {
	    	  final String path = videoFile.getPath();
	    	  if (this.listener != null && this.owner.activity != null)
	    	  {
	    		  this.owner.activity.runOnUiThread(new Runnable()
	    		  {
	    			  public final void run()
	    			  {
	    				  listener.onDownloaded(path);
	    			  }
	    		  });
	    	  }
	      }
	    }
	    catch (MalformedURLException e)
	    {
	      e.printStackTrace();
	      this.owner.onError2("下载失败");
	      return;
	    }
	    catch (IOException e)
	    {
	    	e.printStackTrace();
	    	// 删除未下载完的文件
	    	if (videoFile.exists())
	    	{
	    		videoFile.delete();
	    	}
	    	this.owner.onError2("下载失败");
	    	return;
	    }
	    catch (ArithmeticException e)
	    {
	    	e.printStackTrace();
	    	return;
	    }
	    finally
	    {
	    	// The stream and connection are released on every path, including cancel and failure.
	    	if (output != null)
	    	{
	    		try
	    		{
	    			output.close();
	    		}
	    		catch (IOException e)
	    		{
	    			e.printStackTrace();
	    		}
	    	}
	    	if (connection != null)
	    	{
	    		connection.disconnect();
	    	}
	    }
	}
}
