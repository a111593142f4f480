/*
 * Shows a short, centered toast built from a custom layout, with the background and leading icon
 * chosen by a style code.
 */
package com.dorderex.android.pay.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderex.android.pay.R;

/**
 * 自定义Toast消息框
 * 
 */
public class ToastHelper {

	public static final int STYLE_ERROR = 0;
	public static final int STYLE_SUCCESS = 1;
	public static final int STYLE_WARNING = 2;

	/**
	 * 显示自定义Toast消息框
	 * 
	 * @param style
	 *            <ul>
	 *            消息框样式：
	 *            <li>0. 错误
	 *            <li>1. 成功
	 *            <li>2. 警告
	 * @param message
	 *            消息内容
	 */
	public static void show(Context context, int style, String message) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.ca_pay_view_custom_toast, null);
		TextView textView = (TextView) contentView
				.findViewById(R.id.tv_toast_text);
		textView.setText(message);

		int bgRes = 0;
		int imgRes = 0;
		// Any style other than 0, 1 or 2 leaves both resource ids at 0, so the background is
		// cleared and no icon is drawn.
		switch (style) {
		case STYLE_ERROR:
			bgRes = R.drawable.ca_pay_bg_red;
			imgRes = R.drawable.ca_pay_icon_error;
			break;
		case STYLE_SUCCESS:
			bgRes = R.drawable.ca_pay_bg_green;
			imgRes = R.drawable.ca_pay_icon_true;
			break;
		case STYLE_WARNING:
			bgRes = R.drawable.ca_pay_bg_orange;
			imgRes = R.drawable.ca_pay_icon_warning;
			break;
		}

		View bgView = contentView.findViewById(R.id.bg_toast);
		bgView.setBackgroundResource(bgRes);
		textView.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0);

		// The empty text is never seen; the toast exists only to carry the inflated custom view
		// set on the next line.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setView(contentView);
		// Centering with zero offsets replaces the toast's default placement.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
