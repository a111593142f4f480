/*
 * An abstract dialog frame. It inflates a shared layout with a title, close button and container,
 * sizes the body to an adapted screen width, and inserts the view a subclass returns from
 * getContainerView. initView runs from the constructor, so getContainerView and
 * onLoadedViewCompleted execute before the subclass's field initializers and constructor body. The
 * TextWatcher methods are empty hooks for subclasses. The other methods toggle the title, close
 * button and backgrounds.
 */
package com.dorderex.sdk.android.code.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.android.code.R;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.ScreenUtils;

public abstract class BaseDialog extends AnimDialog implements TextWatcher, View.OnClickListener
{
protected View contentView;
protected TextView tvTitle;
protected View btnClose;
protected RelativeLayout container;

/**
 * args pass unchanged to getContainerView, which lets a subclass feed settings into view creation
 * before its own constructor body runs.
 */
public BaseDialog(Context context, Object... args)
{
	super(context);
	initView(args);
}

public BaseDialog(SdkContext context, Object... args)
{
	super(context);
	initView(args);
}

private void initView(Object... args)
{
	contentView = LayoutInflater.from(getContext()).inflate(R.layout.dorderex_sdk_view_default_dialog, null);
	setContentView(contentView);
	tvTitle = (TextView)findViewById(R.id.tv_dialog_title);
	btnClose = findViewById(R.id.iv_close);
	container = (RelativeLayout)findViewById(R.id.container);
	setDefaultDialogWidth();
	btnClose.setOnClickListener(this);
	// A view that already has a parent is detached first, because addView throws when the child
	// still belongs to another ViewGroup.
	if(getContainerView(args) != null)
	{
		if(getContainerView(args).getParent() != null)
		{
			((ViewGroup)getContainerView(args).getParent()).removeView(getContainerView(args));
		}
		container.addView(getContainerView(args));
	}
	onLoadedViewCompleted();
}

private void setDefaultDialogWidth()
{
	// The body gets the adapted width, wraps its height, and is centered in its parent.
	int width = ScreenUtils.getAdaptedWidth(getContext());
	RelativeLayout body = (RelativeLayout)findViewById(R.id.layout_dialog_body);
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
	params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	body.setLayoutParams(params);
}

protected void onLoadedViewCompleted()
{
}

protected void hideTitle()
{
	contentView.findViewById(R.id.layout_title).setVisibility(View.GONE);
}

public void setTitle(String title)
{
	tvTitle.setText(title);
}

public void useTitleBackground()
{
	View titleView = contentView.findViewById(R.id.layout_title);
	titleView.setBackgroundResource(R.drawable.dorderex_sdk_bg_default_dialog_title);
}

protected void hideBackground()
{
	RelativeLayout contentLayout = (RelativeLayout)contentView.findViewById(R.id.layout_content);
	RelativeLayout container = (RelativeLayout)contentView.findViewById(R.id.container);
	contentLayout.setBackgroundColor(Color.TRANSPARENT);
	container.setBackgroundColor(Color.TRANSPARENT);
}

/**
 * Called during construction with the constructor args. A null return leaves the container empty.
 */
public abstract View getContainerView(Object... args);

public void hideClose()
{
	contentView.findViewById(R.id.layout_close).setVisibility(View.GONE);
}

@Override
public void onClick(View v)
{
	// The superclass click handling runs first. The close button then triggers the animated
	// dismiss from AnimDialog.
	super.onClick(v);
	if(v.getId() == btnClose.getId())
	{
		dismiss();
	}
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after)
{

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count)
{

}

@Override
public void afterTextChanged(Editable s)
{

}
}
