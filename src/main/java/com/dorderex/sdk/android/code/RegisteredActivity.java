/*
 * Runs the sign-up form on the layout shared with login: username, password, confirmation and an
 * agreement checkbox. Text changes validate each field that holds text through the inherited
 * validateInput. The register button is enabled only by onAllValid, when all three fields hold
 * text and the box is checked. A click on register runs validateForm; if it passes, the username
 * is pre-registered on the server. The returned upload sign is stored on the AvatarUploader
 * instance, and the avatar screen opens with the account, the password and the
 * identity-verification flag.
 */
package com.dorderex.sdk.android.code;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.IConnectListener;

import gated.nano.Gated;

/**
 * 普通注册
 */
public class RegisteredActivity extends AccountInputActivity {

	private TextView tipView;
	private Button registerButton;
	private CheckBox agreementCheckBox;

	@Override
	protected void initViews() {
		setContentView(R.layout.dorderex_sdk_activity_login_registered);
		findViews();
	}

	@Override
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	/**
	 * 初始化页面控件
	 */
	private void findViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.layout_dialog_body);
		closeButton = (RelativeLayout) findViewById(R.id.ibtn_close);
		closeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.dorderex_sdk_home_registered);
		errorText = (TextView) findViewById(R.id.tv_error);
		usernameInput = (EditText) findViewById(R.id.et_user_name);
		passwordInput = (EditText) findViewById(R.id.et_password);
		confirmInput = (EditText) findViewById(R.id.et_confirm_password);
		usernameTip = (ImageView) findViewById(R.id.iv_user_name_tip);
		passwordTip = (ImageView) findViewById(R.id.iv_password_tip);
		confirmTip = (ImageView) findViewById(R.id.iv_confirm_password_tip);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreed);
		registerButton = (Button) findViewById(R.id.btn_registered);
		tipView = (TextView) findViewById(R.id.tv_tip);
		
		// Tapping the "read" label toggles the checkbox in onClick, which in turn fires the
		// checkbox listener below.
		findViewById(R.id.tv_accept).setOnClickListener(this);// 阅读
		findViewById(R.id.tv_agreement).setOnClickListener(this);// 服务协议
		usernameTip.setOnClickListener(this);
		passwordTip.setOnClickListener(this);
		confirmTip.setOnClickListener(this);
		
		// Unchecking the box disables the button. Checking it enables the button only if
		// isAllValid passes and all three fields hold text.
		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				if (!checked) {
					disableSubmit();
					return;
				}
				// When the checkbox is ticked but the inherited isAllValid check fails, the button
				// keeps whatever state it already had.
				if (!isAllValid()) {
					return;
				}
				errorText.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(usernameInput.getText().toString())
						&& !TextUtils.isEmpty(passwordInput.getText().toString())
						&& !TextUtils.isEmpty(confirmInput.getText().toString())) {
					onAllValid();
				}
			}
		});
		
		registerButton.setOnClickListener(this);// 注册
		tipView.setOnClickListener(this);// 提示消息
		setupViews();
	}

	/**
	 * 初始化用户界面
	 */
	private void setupViews() {

		// Unlike the login screen, the confirm and agreement rows stay visible here because this
		// screen uses them.
		errorText.setVisibility(View.INVISIBLE);

		// 设置提示消息的字体颜色
		String tip0 = getString(R.string.dorderex_sdk_existing_account);
		String tip1 = getString(R.string.dorderex_sdk_now_login);
		SpannableStringBuilder builder = new SpannableStringBuilder(tip0 + tip1);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dorderex_sdk_login_hint)), 0, tip0.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// As on the login screen, the colour changes at tip0.length(), with a different colour for
		// the link part.
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dorderex_sdk_new_lbs_tab_text)), tip0.length(),
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipView.setText(builder);

		usernameTip.setVisibility(View.INVISIBLE);
		passwordTip.setVisibility(View.INVISIBLE);
		confirmTip.setVisibility(View.INVISIBLE);

		usernameInput.setOnFocusChangeListener(focusListener);
		passwordInput.setOnFocusChangeListener(focusListener);
		confirmInput.setOnFocusChangeListener(focusListener);

		usernameInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		confirmInput.addTextChangedListener(textWatcher);

		// The editor action is attached to the confirmation field, the last field in the form.
		confirmInput.setOnEditorActionListener(editorListener);

		disableSubmit();
	}
	
	@Override
	protected void onInputChanged() {
		// Only fields that hold text are validated, so an untouched field shows no error while the
		// user types elsewhere.
		if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
			validateInput(usernameInput);
		}

		if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
			validateInput(passwordInput);
		}

		if (!TextUtils.isEmpty(confirmInput.getText().toString())) {
			validateInput(confirmInput);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_registered) {
			if (validateForm()) {
				requestPreregister();
			}
		}
		// Toggling through setChecked fires the checkbox listener, which enables or disables the
		// button.
		if (id == R.id.tv_accept) {
			if (agreementCheckBox.isChecked()) {
				agreementCheckBox.setChecked(false);
			} else {
				agreementCheckBox.setChecked(true);
			}
		}
		if (id == R.id.tv_agreement) {
			startActivity(new Intent(RegisteredActivity.this, WebActivity.class));
		}
	}

	/**
	 * 验证注册用户的合法性
	 */
	private boolean validateForm() {
		boolean success = false;
		disableSubmit();
		// Checks run in order, and only the first failure is shown. For example, password "abc123"
		// with confirmation "abc124" shows the mismatch tip. If everything passes but the box is
		// unticked, the method returns false without a message.
		if (!usernameAvailable) {
			setTipState(false, getString(R.string.dorderex_sdk_user_name_used), usernameTip);
		} else if (!usernameValid) {
			validateInput(usernameInput);
		} else if (!passwordValid) {
			validateInput(passwordInput);
		} else if (!confirmValid) {
			validateInput(confirmInput);
		} else if (!confirmInput.getText().toString().equals(passwordInput.getText().toString())) {
			setTipState(false, getString(R.string.dorderex_sdk_not_match_password_error), confirmTip);
		} else if (agreementCheckBox.isChecked()) {
			errorText.setVisibility(View.INVISIBLE);
			onAllValid();
			success = true;
		}
		return success;
	}

	/**
	 * 请求服务器预注册该用户名
	 */
	private void requestPreregister() {
		ServerApi.preRegister(this, usernameInput.getText().toString(), new IConnectListener.OnConnectListener() {
			@Override
			public void onSuccess(Object data) {
				// The sign is stored before moving on, so the later avatar upload has it. realName
				// becomes the identity_verify flag.
				Gated.CAPreregisterResp response = (Gated.CAPreregisterResp) data;
				AvatarUploader.getInstance(RegisteredActivity.this).setSign(response.sign.sign);
				goToChooseAvatar(response.realName);
			}
			@Override
			public void onError(String msg) {
				showError(msg);
			}
		});
	}

	/**
	 * 改变界面至选择头像界面
	 */
	private void goToChooseAvatar(boolean identityVerify) {
		finishTo(ChooseAvatarActivity.class);
		Intent intent = new Intent();
		intent.setClass(RegisteredActivity.this, ChooseAvatarActivity.class);
		// These are the same keys that PerfectInformationActivity reads from its extras.
		intent.putExtra("account", usernameInput.getText().toString());
		intent.putExtra("password", passwordInput.getText().toString());
		intent.putExtra("identity_verify", identityVerify);
		startActivity(intent);
	}

	/**
	 * 注册信息填写完整时启用注册按钮
	 */
	@Override
	protected void onAllValid() {
		super.onAllValid();
		// Unlike the login screen, the agreement checkbox is also required here before the button
		// is enabled.
		if (!TextUtils.isEmpty(usernameInput.getText().toString()) && !TextUtils.isEmpty(passwordInput.getText().toString())&& !TextUtils
				.isEmpty(confirmInput.getText().toString()) && agreementCheckBox.isChecked()) {
				registerButton.setEnabled(true);
		}
	}

	/**
	 * 注册按钮不可用
	 */
	@Override
	protected void disableSubmit() {
		// Only onAllValid re-enables the button.
		registerButton.setEnabled(false);
	}
}
