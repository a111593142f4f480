package com.dorderex.sdk.android.code.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.ResourceHelper;
import com.dorderex.sdk.android.code.util.SoundPlayer;

/**
 * A dialog without a title on a transparent full-screen window; the content lays itself out in
 * the centre.
 */
public class CenterDialog extends Dialog implements View.OnClickListener
{
protected SdkContext sdkContext;
protected ResourceHelper res;

public CenterDialog(Context context)
{
	// The translucent no-title theme is what gives the transparent full-screen window.
	super(context, android.R.style.Theme_Translucent_NoTitleBar);
	res = ResourceHelper.getInstance(context);
}

public CenterDialog(SdkContext sdkContext)
{
	// sdkContext is assigned after the Context constructor has run. It stays null for dialogs
	// created through that constructor.
	this(sdkContext.getCurrentActivity());
	this.sdkContext = sdkContext;
}

protected void playSound(int sound)
{
	SoundPlayer.getInstance(getContext()).play(sound);
}

/**
 * Does nothing here: views that register this dialog get no action unless a subclass overrides it.
 */
@Override
public void onClick(View v)
{
}
}
