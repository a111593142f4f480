/*
 * A dialog on a transparent theme that shows a frame animation centered in its window. Back press
 * and outside touches cannot cancel it, so it closes only when dismiss is called. show and dismiss
 * catch and ignore every exception, so a failed show or dismiss is silently skipped.
 */
package com.dorderex.sdk.android.code.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorderex.sdk.android.code.R;

public class LoadingDialog extends Dialog
{
private ImageView loadingImage;

public LoadingDialog(Context context)
{
	super(context, R.style.CASDK_Theme_Transparent);
	initView(context);
	setCancelable(false);
	setCanceledOnTouchOutside(false);
}

private void initView(Context context)
{
	View contentView = LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_loading, null);
	setContentView(contentView);
	loadingImage = (ImageView)findViewById(R.id.iv_loading);
	RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_progress);
	// The params are FrameLayout ones because they set the progress layout's position inside the
	// dialog's content parent. gravity CENTER places it in the middle.
	layout.setGravity(Gravity.CENTER);
	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	params.gravity = Gravity.CENTER;
	layout.setLayoutParams(params);
	// The image's drawable must be an AnimationDrawable, or this cast throws. The animation starts
	// at construction, not when show is called.
	AnimationDrawable animationDrawable = (AnimationDrawable)loadingImage.getDrawable();
	animationDrawable.start();
}

@Override
public void show()
{
	try
	{
		super.show();
	}
	catch(Exception e)
	{
	}
}

@Override
public void dismiss()
{
	try
	{
		super.dismiss();
	}
	catch(Exception e)
	{
	}
}
}
