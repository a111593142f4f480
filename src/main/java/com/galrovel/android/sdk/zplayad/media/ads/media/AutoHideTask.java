/*
 * Hides the owner's voice button three seconds after it is shown, on a worker thread, unless a
 * later run has restamped the owner's lastCheckTime in the meantime. Of several overlapping runs,
 * only the newest one hides the button.
 */
package com.galrovel.android.sdk.zplayad.media.ads.media;

import android.view.View;

import com.galrovel.android.sdk.zplayad.media.support.Logger;

/**
 * 3秒内无新的显示请求时自动隐藏静音按钮
 */
final class AutoHideTask implements Runnable
{
	final MediaAD	owner;

	AutoHideTask(MediaAD owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		this.owner.lastCheckTime = System.currentTimeMillis();
		long startTime = this.owner.lastCheckTime;
		try
		{
			Thread.sleep(3000L);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// A changed stamp means showControls started a newer task during the sleep, so this run
		// leaves the button to that one.
		if ((owner.activity != null) && (startTime == this.owner.lastCheckTime))
		{
			Logger.debug("MediaAD", "执行自动隐藏");
			owner.activity.runOnUiThread(new Runnable()
			{
				public final void run()
				{
					// View changes must be made on the UI thread, so the hide is posted through
					// the activity.
					owner.voiceButton.setVisibility(View.GONE);
				}
			});
			return;
		}
		Logger.debug("MediaAD", "本次自动隐藏失效");
	}
}
