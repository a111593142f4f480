/*
 * A CenterDialog that applies a window animation style, fades its R.id.background view in whenever
 * content is set, and fades it out on dismiss. dismiss only starts the fade and posts message 1 to
 * the handler. The handler calls the superclass dismiss 80 ms later, so the window closes after
 * the fade-out.
 */
package com.dorderex.sdk.android.code.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorderex.sdk.android.code.R;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.AnimationHelper;

public class AnimDialog extends CenterDialog
{
/**
 * The no-argument Handler binds to the looper of the thread that constructs the dialog. Message 1
 * is the delayed real dismiss.
 */
private Handler handler = new Handler() {
	public void handleMessage(android.os.Message msg)
	{
		switch(msg.what)
		{
			case 1:
				// Calls CenterDialog.dismiss directly, because calling this class's dismiss would
				// start the fade again and post another message.
				AnimDialog.super.dismiss();
				break;
		}
	}
};

public AnimDialog(Context context)
{
	super(context);
	Window win = getWindow();
	win.setWindowAnimations(R.style.CASDK_Dialog_Anim);
}

public AnimDialog(SdkContext sdkContext, int windowStyle)
{
	super(sdkContext);
	getWindow().setWindowAnimations(windowStyle);
}

public AnimDialog(SdkContext context)
{
	this(context, R.style.CASDK_Dialog_Anim);
}

@Override
public void setContentView(int layoutResID)
{
	super.setContentView(layoutResID);
	// Each setContentView overload runs this after the content is in place, because the background
	// view can only be found once it is attached.
	setAnim();
}

@Override
public void setContentView(View view)
{
	super.setContentView(view);
	setAnim();
}

@Override
public void setContentView(View view, ViewGroup.LayoutParams params)
{
	super.setContentView(view, params);
	setAnim();
}

private void setAnim()
{
	View contentView = this.findViewById(R.id.background);
	AnimationHelper.fadeInDelayed(contentView);
}

@Override
public void dismiss()
{
	View contentView = this.findViewById(R.id.background);

	AnimationHelper.fadeOut(contentView);

	// the real dismiss runs after the fade-out animation
	handler.sendEmptyMessageDelayed(1, 80);
}
}
