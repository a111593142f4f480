/*
 * Screen in a sign-up flow where the user picks an avatar, previews it in a circular image view,
 * and passes the collected account data on to PerfectInformationActivity. The chosen avatar URI is
 * kept in avatarUrl. It is set by the showAvatar override or by an avatar returned under
 * REQUEST_AVATAR, and it is read when the next-step button builds its intent.
 */
package com.dorderex.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.widget.CircleImageView;

public class ChooseAvatarActivity extends BaseActivity {
	/**
	 * Request code for starting PerfectInformationActivity; handleActivityResult matches it to
	 * pick up an avatar that screen sends back.
	 */
	protected static final int REQUEST_AVATAR = 3;

	private Button chooseAvatarButton;
	private Button nextStepButton;
	private CircleImageView avatarView;
	/**
	 * Stays null until an avatar is shown or returned, so pressing next step first sends a null
	 * avatar extra.
	 */
	private String avatarUrl;

	@Override
	protected void onInitLayout() {
		setContentView(R.layout.dorderex_sdk_activity_choose_avatar);
		initViews();
	}
	
	@Override
	protected String getPageName() {
		return getClass().getName();
	}

	private void initViews() {
		// titleView, dialogBody and closeLayout are inherited from BaseActivity and are filled
		// here from this layout.
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.dorderex_sdk_choose_avatar);
		dialogBody = (RelativeLayout) findViewById(R.id.layout_dialog_body);
		closeLayout = (RelativeLayout) findViewById(R.id.ibtn_close);
		closeLayout.setOnClickListener(this);
		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		chooseAvatarButton = (Button) findViewById(R.id.btn_choose_avatar);
		nextStepButton = (Button) findViewById(R.id.btn_next_step);
		nextStepButton.setOnClickListener(this);
		chooseAvatarButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The base class sees every click before the local id checks run.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_choose_avatar) {
			chooseAvatar();
		}
		if (id == R.id.btn_next_step) {
			Intent intent = new Intent(ChooseAvatarActivity.this, PerfectInformationActivity.class);
			intent.putExtra("account", getIntent().getStringExtra("account"));
			intent.putExtra("password", getIntent().getStringExtra("password"));
			intent.putExtra("avatar", avatarUrl);
			// the account name doubles as the initial nickname
			intent.putExtra("nickname", getIntent().getStringExtra("account"));
			intent.putExtra("identity_verify", getIntent().getBooleanExtra("identity_verify", false));
			startActivityForResult(intent, REQUEST_AVATAR);
		}
	}

	@Override
	protected void showAvatar(String avatarUri) {
		avatarUrl = avatarUri;
		getImageLoader().displayImage(avatarUri, avatarView, displayOptions);
	}

	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_AVATAR) {
			// Only a non-empty returned avatar replaces the current one; an empty or missing extra
			// keeps the avatar already shown.
			if (!TextUtils.isEmpty(data.getStringExtra("avatar"))) {
				avatarUrl = data.getStringExtra("avatar");
				getImageLoader().displayImage(avatarUrl, avatarView, displayOptions);
			}
		}
	}

}
