/*
 * Completes a registration by collecting a nickname, a gender and an optional avatar. initViews
 * reads the account data from the Intent extras, binds and fills the widgets, and creates one
 * LoginManager whose done listener broadcasts the registration-complete action. The confirm button
 * first checks the nickname length locally, then asks the server whether the nickname is valid. If
 * needed it shows the identity verification dialog before submitting. With an avatar, the image is
 * uploaded first and registerAccount runs from the upload callbacks; without one it runs at once.
 * Gender, identity and avatar are fields that these later callbacks read.
 */
package com.dorderex.sdk.android.code;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.util.NicknameInputFilter;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.widget.CircleImageView;

import gated.nano.Gated;

/**
 * 完善用户信息
 */
public class PerfectInformationActivity extends BaseActivity implements IdentityVerificationDialog.OnVerifyListener {
	public static final int MODE_REGISTER = 0;
	public static final int MODE_PERFECT_INFO = 1;

	private CircleImageView avatarView;
	private EditText nicknameInput;
	private Button confirmButton;
	private RadioGroup genderGroup;
	/**
	 * Gender code sent on registration. The radio listener stores 2 for rb_man and 1 for rb_woman,
	 * and the default is 1.
	 */
	private int gender = 1;
	/**
	 * Set from the extras, and replaced by onImagePicked. It decides between the upload path and
	 * the direct path in submitRegistration, and finish returns it.
	 */
	private String avatarUrl;// 用户头像地址
	private String account;

	private String password;
	private int platform;
	private LoginManager profileRequester;
	/**
	 * These stay "" unless onVerified fills them, and they are passed to every registerAccount
	 * call.
	 */
	private String identityName = "";
	private String identityId = "";
	/**
	 * This is the child index of the radio button checked at start: 0 maps to gender 2, and any
	 * other index maps to 1.
	 */
	private int sex;
	private String nickname;
	private boolean identityVerify;

	@Override
	protected void initViews() {
		setContentView(R.layout.dorderex_sdk_activity_perfect_information);
		readExtras();
		findViews();
		profileRequester = new LoginManager(this) ;
		profileRequester.setLoginListener(new LoginManager.LoginDoneListener() {
			@Override
			public void onDone() {
				notifyRegisteredComplete() ;
			}
		});
	}

	@Override
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	/**
	 * 读取传入的注册信息
	 */
	private void readExtras() {
		// platform defaults to 1, and findViews uses that value to hide the background and show
		// the back button.
		platform = getIntent().getIntExtra("platform", 1);
		avatarUrl = getIntent().getStringExtra("avatar");
		account = getIntent().getStringExtra("account");
		password = getIntent().getStringExtra("password");
		sex = getIntent().getIntExtra("sex", 1);
		nickname = getIntent().getStringExtra("nickname");
		// When this is true, the confirm button reads "next step" and submission goes through the
		// identity dialog first.
		identityVerify = getIntent().getBooleanExtra("identity_verify", false);
	}

	/**
	 * 初始化界面
	 */
	private void findViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.layout_dialog_body);
		closeButton = (RelativeLayout) findViewById(R.id.ibtn_close);
		backButton = (RelativeLayout) findViewById(R.id.ibtn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.dorderex_sdk_perfect_information);
		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);

		nicknameInput = (EditText) findViewById(R.id.et_user_name);
		genderGroup = (RadioGroup) findViewById(R.id.rg_sex);
		confirmButton = (Button) findViewById(R.id.btn_complete);
		
		if (platform == 1) {
			findViewById(R.id.background).setVisibility(View.INVISIBLE);
			backButton.setVisibility(View.VISIBLE);
		}

		if (identityVerify) {
			confirmButton.setText(R.string.dorderex_sdk_next_step);
		}

		setupViews();
	}

	/**
	 * 设置界面
	 */
	private void setupViews() {
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		avatarView.setOnClickListener(this);
		((RadioButton) genderGroup.getChildAt(sex)).setChecked(true);
		// sex is used directly as a child index of genderGroup, so it has to name an existing
		// radio button.
		gender = sex == 0 ? 2 : 1;// The listener below misses this first check.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				playSound(SoundPlayer.BUTTON);
				if (checkedId == R.id.rb_man) {
					gender = 2;
				}
				if (checkedId == R.id.rb_woman) {
					gender = 1;
				}
			}
		});

		if (!TextUtils.isEmpty(avatarUrl)) {
			getImageLoader().displayImage(avatarUrl, avatarView, imageOptions);
		}

		if (!TextUtils.isEmpty(nickname)) {
			// The nickname is trimmed before display, and the cursor goes to the end of the
			// trimmed text.
			nicknameInput.setText(nickname.trim());
			nicknameInput.setSelection(nickname.trim().length());
		}

		setListeners();
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		nicknameInput.setFilters(new InputFilter[] { new NicknameInputFilter(this) });
		nicknameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The confirm button is enabled only while the nickname holds at least one
				// character. Length is checked later, in getValidNickname.
				if (TextUtils.isEmpty(s)) {
					confirmButton.setEnabled(false);
				} else {
					confirmButton.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every click plays the button sound first. The ids are then tested in turn, and at most
		// one of them matches.
		playSound(SoundPlayer.BUTTON);
		int id = v.getId();
		// Back calls the overridden finish, which sets result 3 with the avatar. Close calls
		// super.finish, which skips that result, and then broadcasts the completion action.
		if (id == R.id.ibtn_back) {
			finish();
		}
		if (id == R.id.iv_avatar) {
			takePhoto();
		}
		if (id == R.id.btn_complete) {
			verifyNickname();
		}
		if (id == R.id.ibtn_close) {
			super.finish();
			notifyRegisteredComplete();
		}
	}

	public void setSubmitEnabled(boolean enabled) {
		confirmButton.setEnabled(enabled);
	}

	@Override
	public void finish() {
		// The result Intent carries the current avatarUrl, including a newly picked image path,
		// back to the caller under result code 3.
		Intent intent = new Intent(this, ChooseAvatarActivity.class);
		intent.putExtra("avatar", avatarUrl);
		setResult(3, intent);
		super.finish();
	}

	/**
	 * 验证昵称合法性
	 */
	private void verifyNickname() {
		String nickname = getValidNickname();
		// The server is called only when the local check passed. If the reply says the nickname is
		// not valid, nothing further happens.
		if (!TextUtils.isEmpty(nickname)) {
			ServerApi.verifyNickname(this, nickname, new IConnectListener.OnConnectListener() {
				@Override
				public void onSuccess(Object o) {
					Gated.NicknameVerifyResp resp = (Gated.NicknameVerifyResp) o;
					if (resp.valid) {
						verifyIdentityThenSubmit();
					}
				}
				@Override
				public void onError(String msg) {
					showError(msg);
				}
			});
		}
	}

	/**
	 * 验证昵称合法性
	 */
	private String getValidNickname() {
		String nickname = nicknameInput.getText().toString();

		// Lengths are measured before trimming. For example, "a" gives the minimum tip with 2, and
		// 17 chars give the maximum tip with 16. "  ab  " is 6 chars, so it passes and returns
		// "ab". Any failure shows an error and returns "".
		if (TextUtils.isEmpty(nickname)) {
			showError(getString(R.string.dorderex_sdk_nickname_empty));
			nickname = "";
		} else if (nickname.length() > 16 || nickname.length() < 2) {
			int length = 16;
			String tip = getString(R.string.dorderex_sdk_nickname_maximum);
			if (nickname.length() < 2) {
				tip = getString(R.string.dorderex_sdk_nickname_minimum);
				length = 2;
			}
			showError(String.format(getString(R.string.dorderex_sdk_nickname_too_long), tip, length));
			nickname = "";
		} else {
			nickname = nickname.trim();
		}
		return nickname;
	}

	/**
	 * 验证用户身份信息
	 */
	private void verifyIdentityThenSubmit() {
		// When identity verification is needed, the dialog reports back through onVerified, which
		// calls submitRegistration.
		if (identityVerify) {
			DialogHelper.showIdentityVerificationDialog(this, this);
		} else {
			submitRegistration();
		}
	}

	/**
	 * 提交注册信息
	 */
	private void submitRegistration() {
		// The progress indicator is shown on both paths. Each registerAccount call validates the
		// nickname again, so a nickname edited since the check is checked once more.
		setProgressHidden(false);
		if (!TextUtils.isEmpty(avatarUrl)) {
			uploadImage(avatarUrl, false);
		} else {// 未上传头像
			// With no avatar, the request sends "default" as the image name, no bytes and an empty
			// URL.
			profileRequester.registerAccount(
							platform, account, password, getValidNickname(), gender, 
							"default", null, "", identityName, identityId, false);
		}
	}

	@Override
	protected void onUploadSuccess(String url) {
		// After an upload, only the URL is sent, with an empty image name and null bytes.
		profileRequester.registerAccount(
						platform, account, password, getValidNickname(), 
						gender, "", null, url, identityName, identityId, false);
	}

	@Override
	protected void onImageBytesReady(String name, byte[] data) {
		// This is the other way the image can arrive: as a name and raw bytes, with an empty URL.
		profileRequester.registerAccount(
						platform, account, password, getValidNickname(), 
						gender, name, data, "", identityName, identityId, false);
	}

	@Override
	protected void onImagePicked(String imagePath) {
		getImageLoader().displayImage(imagePath, avatarView, imageOptions);
		// Storing the picked path makes submitRegistration take the upload path, and makes finish
		// return this image.
		avatarUrl = imagePath;
	}

	@Override
	public void onVerified(String identityName, String identityId) {
		// The identity name and ID are stored before submitting, so registerAccount sends them.
		// Otherwise both stay "".
		this.identityName = identityName;
		this.identityId = identityId;
		submitRegistration();
	}

	/**
	 * 注册完毕
	 */
	private void notifyRegisteredComplete() {
		// This broadcast is sent both by the LoginManager done listener and by the close button.
		ActionReceiver.sendAction(this, "com.dorderex.sdk.android.code.action.click.registered.complete");
	}
}
