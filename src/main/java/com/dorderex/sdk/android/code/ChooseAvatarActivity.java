/*
 * Lets the user pick an avatar image during sign-up and then hands the sign-up data on to
 * PerfectInformationActivity. initViews binds the views, and onClick routes the button presses.
 * onImagePicked stores the chosen path in avatarPath, and that path travels as the "avatar" extra
 * to the next screen. When that screen returns, onCustomResult may replace the shown avatar, and
 * onRegisteredComplete closes this screen.
 */
package com.dorderex.sdk.android.code;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.android.code.widget.CircleImageView;

public class ChooseAvatarActivity extends BaseActivity
{
	
	private CircleImageView avatarView;

	private Button chooseButton;
	private Button nextButton;
	
	/**
	 * Local path of the last picked or returned image; it stays null until one arrives, so
	 * pressing next first sends a null "avatar" extra.
	 */
	private String avatarPath;
	
	/**
	 * onCustomResult matches this code to recognise the return from PerfectInformationActivity.
	 */
	protected final static int REQUEST_PERFECT_INFO = 3; 

	@Override
	protected void initViews()
	{
		setContentView(R.layout.dorderex_sdk_activity_choose_avatar);
		findViews();
	}
	
	@Override
    protected String getScreenName(){
    	return getClass().getSimpleName();
    }

	private void findViews()
	{
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText(R.string.dorderex_sdk_choose_avatar);
		contentLayout = (RelativeLayout)findViewById(R.id.layout_dialog_body);
		closeButton = (RelativeLayout)findViewById(R.id.ibtn_close);
		closeButton.setOnClickListener(this);
		avatarView = (CircleImageView)findViewById(R.id.iv_avatar);
		chooseButton = (Button)findViewById(R.id.btn_choose_avatar);
		nextButton = (Button)findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(this);
		chooseButton.setOnClickListener(this);
	}	

	@Override
	public void onClick(View v)
	{
		// The base class gets the click first, which covers buttons it owns such as close, before
		// this screen checks its own IDs.
		super.onClick(v);
		int buttonId = v.getId();
		if(buttonId == R.id.btn_choose_avatar){
			takePhoto();
		}
		if(buttonId == R.id.btn_next_step){
			// Account, password and the identity flag are copied unchanged from the Intent that
			// started this screen.
			Intent i = new Intent(this, PerfectInformationActivity.class);
			i.putExtra("account", getIntent().getStringExtra("account"));
			i.putExtra("password", getIntent().getStringExtra("password"));
			i.putExtra("avatar",avatarPath);
			// The nickname starts out as the account name that was passed in.
			i.putExtra("nickname", getIntent().getStringExtra("account"));
			i.putExtra("identity_verify",getIntent().getBooleanExtra("identity_verify", false));
			startActivityForResult(i, REQUEST_PERFECT_INFO);
		}
	}

	@Override
	protected void onImagePicked(String pickPath) {
		avatarPath = pickPath;
		getImageLoader().displayImage(pickPath, avatarView, imageOptions);
	}

	@Override
	protected void onRegisteredComplete(Intent data)
	{
		finish();
	}
	
	
	@Override
	protected void onCustomResult(int requestCode, int resultCode, Intent data)
	{
		
		if(requestCode == REQUEST_PERFECT_INFO){
			// Only a non-empty returned avatar replaces the current one, so an empty or absent
			// value keeps the earlier pick on screen.
			if(!TextUtils.isEmpty(data.getStringExtra("avatar"))){	
				avatarPath = data.getStringExtra("avatar");
				getImageLoader().displayImage(avatarPath, avatarView, imageOptions);
			}
		}
		
	}

}
