/*
 * A message dialog with two variants chosen by mailType. Type 0 is a system message with confirm
 * and cancel buttons. Any other value is an invite with a game icon and name, and no cancel
 * button. The type travels through BaseDialog's constructor args into getContainerView, which sets
 * mailType while the base class builds the view. The confirm button and the game icon both dismiss
 * the dialog and call the confirm listener. Setters for parts the current variant lacks do nothing
 * because they check mailType.
 */
package com.dorderex.sdk.android.code.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.sdk.android.code.R;
import com.dorderex.sdk.android.code.util.ImageUtils;

public class MessageDialog extends BaseDialog implements View.OnClickListener
{
private View.OnClickListener confirmButtonClickListener;
private View.OnClickListener cancelButtonClickListener;
private Button btnCancel;
private Button btnConfirm;
private ImageView ivGameIcon;
private TextView tvContent;
private TextView tvGameName;
private View buttonView;
private int mailType;

public MessageDialog(Context context)
{
	this(context, 0);
}

public MessageDialog(Context context, int type)
{
	super(context, type);
}

@Override
public View getContainerView(Object... args)
{
	// Runs inside the BaseDialog constructor. args[0] is the int type, autoboxed when the
	// constructor passes it as a vararg.
	mailType = (Integer)args[0];
	return getMailView(getContext());
}

/**
 * Both layouts must define btn_confirm, tv_mail_content and layout_btn, because these are looked
 * up after either branch.
 */
private View getMailView(Context context)
{
	View contentView;
	if(mailType == 0)
	{
		contentView = LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_message_dialog, null);
		initSysView(contentView);
	}
	else
	{
		contentView = LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_invite_message_dialog,
														   null);
		initInviteView(contentView);
	}
	btnConfirm = (Button)contentView.findViewById(R.id.btn_confirm);
	tvContent = (TextView)contentView.findViewById(R.id.tv_mail_content);
	buttonView = contentView.findViewById(R.id.layout_btn);
	btnConfirm.setOnClickListener(this);
	return contentView;
}

private void initSysView(View contentView)
{
	btnCancel = (Button)contentView.findViewById(R.id.btn_cancel);
	btnCancel .setOnClickListener(this);
}

private void initInviteView(View contentView)
{
	ivGameIcon = (ImageView)contentView.findViewById(R.id.iv_game_icon);
	tvGameName = (TextView)contentView.findViewById(R.id.tv_invite_game);
	ivGameIcon.setOnClickListener(this);
}

public void setContent(String content)
{
	tvContent.setText(content);
}

public void setContent(int resId)
{
	tvContent.setText(resId);
}

public void setOnConfirmButtonClickListener(View.OnClickListener confirmButtonClickListener)
{
	this.confirmButtonClickListener = confirmButtonClickListener;
}

public void setOnCancelButtonClickListener(View.OnClickListener cancelButtonClickListener)
{
	// The invite variant has no cancel button, so the listener is not stored there.
	if(mailType == 0)
	{
		this.cancelButtonClickListener = cancelButtonClickListener;
	}
}

public void setCancelText(String text)
{
	// btnCancel is only assigned in the system variant, so this guard keeps the call off a null
	// field.
	if(mailType == 0)
	{
		btnCancel.setText(text);
	}
}

public void setCancelText(int resId)
{
	if(mailType == 0)
	{
		btnCancel.setText(resId);
	}
}

public void setConfirmText(String text)
{
	btnConfirm.setText(text);
}

public void setConfirmText(int resId)
{
	btnConfirm.setText(resId);
}

public void setGameIcon(String url)
{
	// Loads url into the icon using options built with the default mail icon drawable. Type 0 has
	// no icon view, so the call is skipped there.
	if(mailType != 0)
	{
		ImageUtils.with(getContext()).displayImage(url, ivGameIcon,
													 ImageUtils.getOptions(getContext(), 10,
																			 R.drawable.dorderex_sdk_mail_icon_default));
	}
}

public void setGameName(String text)
{
	if(mailType != 0)
	{
		tvGameName.setText(text);
	}
}

public void setConfirmButtonEnable(boolean enable)
{
	btnConfirm.setEnabled(enable);
	// The game icon follows, since it acts as a second confirm button.
	if(mailType != 0)
	{
		ivGameIcon.setClickable(enable);
	}
}

/**
 * GONE removes the buttons from layout, while hideInvisibleButton keeps the space they occupy.
 */
public void hideGoneButton()
{
	buttonView.setVisibility(View.GONE);
}

public void hideInvisibleButton()
{
	buttonView.setVisibility(View.INVISIBLE);
}

public void showButton()
{
	buttonView.setVisibility(View.VISIBLE);
}

@Override
public void onClick(View v)
{
	// BaseDialog handles the close button first. Cancel and confirm both start the animated
	// dismiss before calling their listener, so the listener runs while the fade-out is under way.
	super.onClick(v);
	int id = v.getId();
	// Only the system layout has btn_cancel, so this branch is reached only when mailType is 0.
	if(id == R.id.btn_cancel)
	{
		dismiss();
		if(cancelButtonClickListener != null)
		{
			cancelButtonClickListener.onClick(v);
		}
	}
	else if(id == R.id.btn_confirm || id == R.id.iv_game_icon)
	{
		dismiss();
		if(confirmButtonClickListener != null)
		{
			confirmButtonClickListener.onClick(v);
		}
	}
}
}
