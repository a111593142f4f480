/*
 * Runs the account login screen on the layout it shares with registration. initViews inflates that
 * layout, findViews binds the widgets and click targets, and setupViews hides the
 * registration-only rows, colours the hint and attaches the inherited focus, text and editor
 * listeners. Typing runs onInputChanged, which validates only the fields that hold text. The login
 * button stays disabled until validateForm or onAllValid finds both fields filled. A click on it
 * re-checks the form and sends the credentials through LoginManager; an error reply goes to
 * onLoginFailed, which marks the username, clears the password and disables the button again.
 */
package com.dorderex.sdk.android.code;

import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.sdk.android.code.model.NetworkError;
import com.dorderex.sdk.android.code.widget.CircleImageView;

/**
 * 登录首页
 */
public class LoginActivity extends AccountInputActivity {

	/**
	 * Bottom hint line; it is a click target, and the click is handled by the base onClick.
	 */
	private TextView tipView;
	private CircleImageView avatarView;
	private Button loginButton;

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
		titleView.setText(R.string.dorderex_sdk_home_login);
		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		errorText = (TextView) findViewById(R.id.tv_error);
		usernameInput = (EditText) findViewById(R.id.et_user_name);
		passwordInput = (EditText) findViewById(R.id.et_password);
		usernameTip = (ImageView) findViewById(R.id.iv_user_name_tip);
		passwordTip = (ImageView) findViewById(R.id.iv_password_tip);
		confirmTip = (ImageView) findViewById(R.id.iv_confirm_password_tip);
		loginButton = (Button) findViewById(R.id.btn_login);
		tipView = (TextView) findViewById(R.id.tv_tip);
		usernameTip.setOnClickListener(this);
		passwordTip.setOnClickListener(this);
		tipView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		setupViews();
	}

	/**
	 * 初始化用户界面
	 */
	private void setupViews() {

		// INVISIBLE keeps the hidden rows' space in portrait, while GONE removes it in landscape,
		// so the same layout collapses only when the screen is wide.
		int hidden = getOrientation() == Configuration.ORIENTATION_PORTRAIT ? View.INVISIBLE : View.GONE;
		findViewById(R.id.layout_confirm_password).setVisibility(hidden);
		findViewById(R.id.layout_provision).setVisibility(hidden);
		// The shared layout holds both action buttons; this screen always hides the registration
		// one and shows the login one.
		findViewById(R.id.btn_registered).setVisibility(View.INVISIBLE);
		loginButton.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.INVISIBLE);

		// 设置提示消息的字体颜色
		String tip0 = getString(R.string.dorderex_sdk_no_existing_account);
		String tip1 = getString(R.string.dorderex_sdk_10s_registered);
		// Two spans split the joined text at tip0.length(). For example, tip0 of 5 chars and tip1
		// of 4 colours 0..5 as hint and 5..9 as the registration link.
		SpannableStringBuilder builder = new SpannableStringBuilder(tip0 + tip1);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dorderex_sdk_login_hint)), 0, tip0.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dorderex_sdk_fast_registration)), tip0.length(),
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tipView.setText(builder);

		usernameTip.setVisibility(View.INVISIBLE);
		passwordTip.setVisibility(View.INVISIBLE);
		confirmTip.setVisibility(View.INVISIBLE);

		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

		usernameInput.setOnFocusChangeListener(focusListener);
		passwordInput.setOnFocusChangeListener(focusListener);

		usernameInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);

		passwordInput.setOnEditorActionListener(editorListener);

		// The login button starts disabled. Only onAllValid enables it, once both fields hold
		// text.
		disableSubmit();
	}



	@Override
	protected void onInputChanged() {
		// A field with no text is skipped, so clearing a field shows no validation error while
		// typing. An empty field is reported only by validateForm when the button is clicked.
		if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
			validateInput(usernameInput);
		}

		if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
			validateInput(passwordInput);
		}
	}

	@Override
	public void onClick(View v) {
		// Base handling runs for every click first. A login request is sent only for the login
		// button, and only when validateForm passes.
		super.onClick(v);
		if (v.getId() == R.id.btn_login && validateForm()) {
			submitLogin();
		}
	}

	/**
	 * 验证输入框内容合法性
	 */
	private boolean validateForm() {
		// The button is disabled first. Checks run in order and only the first failure is
		// reported. On success onAllValid re-enables the button.
		boolean success = false;
		disableSubmit();
		// Empty fields are checked before the validity flags, so the user sees "empty" rather than
		// a format error. For example, username "abc" with no password reports the password-empty
		// tip.
		if (TextUtils.isEmpty(usernameInput.getText())) {
			setTipState(false, getString(R.string.dorderex_sdk_user_name_empty), usernameTip);
		} else if (TextUtils.isEmpty(passwordInput.getText())) {
			setTipState(false, getString(R.string.dorderex_sdk_password_empty), passwordTip);
		} else if (!usernameValid) {
			validateInput(usernameInput);
		} else if (!passwordValid) {
			validateInput(passwordInput);
		} else {
			errorText.setVisibility(View.INVISIBLE);
			onAllValid();
			success = true;
		}
		return success;
	}

	/**
	 * 登陆请求服务器
	 */
	private void submitLogin() {
		LoginManager loginRequester = new LoginManager(this) ;
		loginRequester.setErrorListener(new LoginManager.LoginErrorListener() {
			@Override
			public void onError(String json) {
				// The error body is JSON; only its message field is shown to the user.
				NetworkError error = JsonUtils.fromJson(json, NetworkError.class);
				onLoginFailed(error.message);
			}
		});
		loginRequester.loginByAccount(
				usernameInput.getText().toString(), passwordInput.getText().toString()
		);
	}

	/**
	 * 登陆失败 显示错误信息
	 * 
	 * @param errorMsg
	 *            错误消息
	 */
	private void onLoginFailed(String errorMsg) {
		// After a rejected login the username is flagged as invalid while the password flag stays
		// true. The password is then cleared, so the user must type it again.
		usernameValid = false;
		passwordValid = true;
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(errorMsg);
		usernameTip.setVisibility(View.VISIBLE);
		getImageLoader().displayImage("drawable://" + R.drawable.dorderex_sdk_icon_tip_error, usernameTip);
		passwordInput.setText("");
		putError(0, errorMsg, false);
		// This runs after the password is cleared, so the button ends up disabled whatever the
		// text listeners did in response to that change.
		disableSubmit();
	}

	/**
	 * 信息填写完整时启用登录按钮
	 */
	@Override
	protected void onAllValid() {
		// The base step runs first; the two-field check below then decides whether the button is
		// enabled.
		super.onAllValid();
		// This only ever enables the button. Disabling is left to disableSubmit.
		if (!TextUtils.isEmpty(usernameInput.getText().toString()) && !TextUtils.isEmpty(passwordInput.getText().toString())) {
			loginButton.setEnabled(true);
		}
	}

	/**
	 * 登录按钮不可用
	 */
	@Override
	protected void disableSubmit() {
		// This only disables the button, and both validateForm and onLoginFailed call it before
		// anything else can re-enable it.
		loginButton.setEnabled(false);
	}
}
