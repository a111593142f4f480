/*
 * A RelativeLayout that passes every layout pass, after laying out its own children, to an
 * optional listener with the same changed flag and bounds.
 */
package com.dorderex.sdk.android.code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 每次布局时通知回调
 */
public class ResizeView extends RelativeLayout
{
private OnLayoutListener callback;

public ResizeView(Context context)
{
	super(context);
}

public ResizeView(Context context, AttributeSet attrs)
{
	super(context, attrs);
}

public void setCallBack(OnLayoutListener callback)
{
	this.callback = callback;
}

@Override
protected void onLayout(boolean changed, int l, int t, int r, int b)
{
	super.onLayout(changed, l, t, r, b);
	// The listener is called on each pass even when changed is false. It must check changed itself
	// if it should react only to real resizes.
	if(callback != null)
	{
		callback.onLayout(changed, l, t, r, b);
	}
}

public interface OnLayoutListener
{
	void onLayout(boolean changed, int l, int t, int r, int b);
}

}
