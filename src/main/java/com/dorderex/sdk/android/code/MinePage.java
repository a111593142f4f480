/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and signature, with a
 * logout button and a done button that take turns in the same place. The text watchers, the gender
 * radio listener and setAvatarUrl each set a change flag and call updateButtons, which swaps
 * logout for done while any edit is pending. Saving runs through onDoneClicked, submitProfile and
 * uploadProfile, which update the server, refresh the user info and then reload the views through
 * resetState. The skipReload flag lets the host suppress exactly one reload, and confirmExit
 * offers to save pending edits before leaving.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.NicknameInputFilter;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.util.ToastUtils;

class MinePage extends UserProfileView implements View.OnClickListener {
    private ImageView avatarView;
    private EditText nicknameInput;
    private RadioGroup genderGroup;
    private EditText signatureInput;
    private TextView usernameView;
    private View passwordLayout;
    private Button logoutButton, doneButton;
    /**
     * A non-empty value is a picked avatar that is not yet saved; it counts as a pending change
     * and sends saving through the image upload.
     */
    private String avatarUrl;

    /**
     * Save prompt opened by confirmExit; kept here so a successful save in uploadProfile can close
     * it and then clear it.
     */
    private LoginDialog confirmDialog;


    /**
     * Nickname filters used while the user types; emptyFilters replaces them while fillUserInfo
     * loads the stored nickname.
     */
    private InputFilter[] nicknameFilters;
    private InputFilter[] emptyFilters;

    /**
     * Gender picked in the radio group: 2 for the rb_man button and 1 for the other; fillUserInfo
     * loads it from the user info.
     */
    private int gender;
    //编辑状态标记
    private boolean nicknameChanged = false, genderChanged = false,
            signatureChanged = false;

    public MinePage(SdkContext sdkContext) {
        super(sdkContext);
    }

    @Override
    protected void initLayout(Context context) {

        // Inflates the profile layout into this view itself, so the findViewById calls below look
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_mine,
                this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        usernameView = (TextView) findViewById(R.id.tv_username);
        genderGroup = (RadioGroup) findViewById(R.id.rg_sex);
        signatureInput = (EditText)findViewById(R.id.et_whats_up);
        passwordLayout = findViewById(R.id.layout_password);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        doneButton = (Button) findViewById(R.id.btn_done);
        passwordLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ((BaseActivity)getContext()).playSound(SoundPlayer.BUTTON);
                if (checkedId == R.id.rb_man) {
                    gender = 2;
                } else {
                    gender = 1;
                }
                // The flag is recomputed against the stored gender, so picking the original gender
                // again clears it; updateButtons(false) then brings logout back only if no other
                // edit is pending.
                genderChanged = gender != getUserInfo().gender;
                updateButtons(gender != getUserInfo().gender);
            }
        });
        setupNicknameInput();
        setupSignatureInput();
        // skipReload starts true, so this first call loads the user info (guests excepted) and
        // shows logout.
        resetState();
    }

    @Override
    public String getTitle() {
        return getStringRes(R.string.dorderex_sdk_mine);
    }

    private void setupNicknameInput() {
        // Built once here and swapped in and out by fillUserInfo.
        nicknameFilters = new InputFilter[] { new NicknameInputFilter(getContext()) };
        emptyFilters = new InputFilter[] {};
        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                // Empty text counts as no change, so clearing the field alone does not show done.
                // Any non-empty text that differs does: with a stored nickname "Tom", typing
                // "Tomy" sets the flag and deleting back to "Tom" clears it.
                if (!TextUtils.isEmpty(s)
                        && !s.toString().equals(getUserInfo().nickname)) {
                    nicknameChanged = true;
                    updateButtons(true);
                } else {
                    nicknameChanged = false;
                    updateButtons(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupSignatureInput() {

        // Caps the signature at 26 characters as it is entered or set.
        signatureInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the nickname, an emptied signature counts as a change when the stored
                // signature is not empty.
                if(s.toString().equals(getUserInfo().signature)){
                    signatureChanged = false;
                    updateButtons(false);
                } else {
                    signatureChanged = true;
                    updateButtons(true);
                }
                if(signatureInput.getText().length()>26){
                    sdkContext.showToast(getStringRes(R.string.dorderex_sdk_signature_length_too_long));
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

    /**
     * Starts true. While it is true, resetState reloads the views; setting it false makes the next
     * resetState call skip the reload once and set it back to true.
     */
    private boolean skipReload = true;

    //重置用户个人信息账号状态
    public void resetState() {
        // Example: setSkipReload(false) followed by two resetState calls; the first only sets the
        // flag back, the second reloads.
        if (skipReload) {
            nicknameChanged = genderChanged = signatureChanged = false;
            avatarUrl = "";
            // Guests get no reload, so their fields keep whatever they held.
            if (!getUserInfo().guest) {
                fillUserInfo();
            }
            // Shows logout and hides done when loading the fields left no change flag set.
            updateButtons(false);
        } else {
            skipReload = true;
        }
    }

    public void setSkipReload(boolean skip) {
        skipReload = skip;
    }

    //填充用户信息
    private void fillUserInfo() {
        UserInfo userInfo = getUserInfo();
        // Shows the stored avatar; any picked avatarUrl was cleared just before this.
        imageLoader.displayImage(userInfo.avatar, avatarView, displayOptions);

        // Input filters also apply to setText, so they are removed while the stored nickname is
        // loaded and put back for typing. The nickname watcher fires here and finds the text equal
        // to the stored nickname, leaving its flag false.
        nicknameInput.setFilters(emptyFilters);
        nicknameInput.setText(userInfo.nickname);
        nicknameInput.setFilters(nicknameFilters);
        usernameView.setText(userInfo.accountName);
        signatureInput.setText(userInfo.signature);
        gender = userInfo.gender;
        // Gender 2 checks the group's first child and any other value the second; checking a
        // button also fires the gender listener set up in initLayout.
        if (userInfo.gender == 2) {
            RadioButton radio = (RadioButton) genderGroup.getChildAt(0);
            radio.setChecked(true);
        } else {
            RadioButton radio = (RadioButton) genderGroup.getChildAt(1);
            radio.setChecked(true);
        }
        // The security section, including the password row, stays hidden.
        setSecurityVisible(false);
        //登陆来源
        int thirdParty = sdkContext.getUserSession().getValue(
                "login_platform", 1);

        // login_platform defaults to 1 when unset; 1 hides the platform icon, 2 shows one small
        // icon and any other value shows a different one.
        if (thirdParty != 1) {
            findViewById(R.id.iv_sina).setVisibility(View.VISIBLE);
            if(thirdParty == 2){
                ((ImageView) findViewById(R.id.iv_sina))
                        .setImageBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.dorderex_sdk_icon_sina_small));
            } else {
                ((ImageView) findViewById(R.id.iv_sina))
                        .setImageBitmap(BitmapFactory.decodeResource(
                                getResources(), R.drawable.dorderex_sdk_icon_facebook_small));
            }
        } else {
            findViewById(R.id.iv_sina).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 设置账号安全信息栏目是否可见
     *
     * @param visible
     */
    private void setSecurityVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.tv_security).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_password).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_security).setVisibility(View.GONE);
            findViewById(R.id.layout_password).setVisibility(View.GONE);
        }
    }

    /**
     * 更新按钮状态，编辑态与退出态只显示其中一个
     * 
     * @param edit
     */
    private void updateButtons(boolean edit) {
        // edit true always shows done. edit false shows logout only when hasChanges() is false, so
        // undoing one edit while another is still pending keeps done visible.
        if (edit) {
            logoutButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        } else if (!hasChanges()) {
            logoutButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * 当从相册或照相后要更改头像时调用
     * 
     * @param url
     */
    public void setAvatarUrl(String url) {
        // Empty or null urls are ignored, leaving any earlier pick in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.avatarUrl = url;
        imageLoader.displayImage(avatarUrl, avatarView, displayOptions);
        updateButtons(true);
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity)getContext()).playSound(SoundPlayer.BUTTON);
        // Every click first plays the button sound. A click on the password row does nothing
        // further.
        if (v == passwordLayout) {
        }
        // Avatar clicks start the photo flow of the host activity.
        if (v == avatarView) {
            ((HomeActivity)getContext()).takePhoto();
        }
        if (v == logoutButton) {
            confirmLogout();
        }
        if (v == doneButton) {
            onDoneClicked();
        }
    }

    private void confirmLogout() {
        // A new dialog is built on each logout click; its confirm button runs logout.
        LoginDialog loginDialog = new LoginDialog(sdkContext);
        loginDialog.setMessage(getResources().getString(R.string.dorderex_sdk_logout_tip));
        loginDialog.setCancelText(getResources().getString(R.string.dorderex_sdk_cancel));
        loginDialog.setConfirmText(getResources().getString(R.string.dorderex_sdk_mine_page_logout));
        loginDialog.setTitle(getResources().getString(R.string.dorderex_sdk_default_dialog_title));
        loginDialog.setCancelStyle(LoginDialog.ButtonStyle.WHITE);
        loginDialog.setConfirmStyle(LoginDialog.ButtonStyle.RED);
        loginDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        loginDialog.show();
    }

    private void logout() {
        ((HomeActivity)getContext()).setTouchVisible(false);
        ((HomeActivity)getContext()).setProgressHidden(false);
        // Touch is blocked and progress is shown until onLogoutDone, which every callback path
        // reaches. On success the user info is refreshed first, so resetState in onLogoutDone
        // reads the logged-out user; an error shows its message after finishing.
        sdkContext.getUserSession().logout(new IConnectListener.OnConnectListener(){

            @Override
            public void onError(String msg) {
                onLogoutDone();
                sdkContext.showToast(msg);
            }

            @Override
            public void onSuccess(Object data) {
                ServerApi.refreshUserInfo(sdkContext, false, new IConnectListener.OnConnectListener (){
                    @Override
                    public void onError(String msg) {
                        onLogoutDone();
                        sdkContext.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        onLogoutDone();
                    }});
            }});
    }

    private void onLogoutDone() {
        ((HomeActivity)getContext()).setTouchVisible(true);
        ((HomeActivity)getContext()).setProgressHidden(true);
        // Forces the reload: an earlier setSkipReload(false) would otherwise leave the previous
        // user's fields on screen.
        skipReload = true;
        resetState();
        ((HomeActivity)getContext()).selectTab(HomeActivity.TAB_HOME);
        ((HomeActivity)getContext()).setBubbleVisible(false);
    }

    private void onDoneClicked() {
        // A pending avatar goes through the image upload first. Otherwise the profile is sent
        // without an avatar.
        if(!TextUtils.isEmpty(avatarUrl)){
            ((HomeActivity)getContext()).uploadImage(avatarUrl, true);
        } else {
            submitProfile("", "", null);
        }
    }

    public void submitProfile(String avatar, String avatarExt,
            byte[] avatarRaw) {
        // Unchanged fields go out as an empty nickname and gender 0, while the signature text is
        // always sent.
        boolean success = true;
        String nickname = "";
        int gender = 0;
        if (nicknameChanged) {
            // An empty or emoji-bearing nickname shows a toast and cancels the whole save, keeping
            // the change flags so the user can try again.
            if (TextUtils.isEmpty(nicknameInput.getText())) {
                sdkContext.showToast(getContext().getString(
                        R.string.dorderex_sdk_nickname_empty));
                success = false;
            } else if (!CommonUtils.containsNoEmoji(nicknameInput.getText()
                    .toString())) {
                sdkContext.showToast(getContext().getString(
                        R.string.dorderex_sdk_illegal_character));
                success = false;
            } else {
                nickname =  nicknameInput.getText().toString();
            }
        }
        if(genderChanged){
            gender = this.gender;
        }

        if (success) {
            // The password is always empty from this path.
            uploadProfile(avatar, avatarExt, avatarRaw, nickname, gender, signatureInput.getText().toString(),"");
        }
    }

    /**
     * The request chain is update, then refresh. Each error hides progress and shows the server
     * message, leaving the edits pending.
     */
    private void uploadProfile(final String avatar,
            final String avatarExt, byte[] avatarRaw, String nickname,
            int gender, String signature, final String password) {
        ((HomeActivity)getContext()).setProgressHidden(false);
        ServerApi.updateUserInfo(sdkContext, new IConnectListener.OnConnectListener() {
            @Override
            public void onError(String msg) {
                sdkContext.showToast(msg);
                ((HomeActivity)getContext()).setProgressHidden(true);
            }

            @Override
            public void onSuccess(Object data) {
                ServerApi.refreshUserInfo (sdkContext, false, new IConnectListener.OnConnectListener (){
                    @Override
                    public void onError(String msg) {
                        sdkContext.showToast(msg);
                        ((HomeActivity)getContext()).setProgressHidden(true);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showLayoutToast(getContext(), R.layout.dorderex_sdk_view_custom_toast);
                        // Reloads the fields from the refreshed info and clears every change flag
                        // and the picked avatar.
                        skipReload = true;
                        resetState();
                        // Stores the password in the session only when one was sent; from
                        // submitProfile it never is.
                        if (!TextUtils.isEmpty(password)) {
                            sdkContext.getUserSession().setValue("password", password);
                        }
                        // Closes a save prompt opened by confirmExit, passing a delay argument of
                        // 1000, and forgets it so a later save does not touch it.
                        if (confirmDialog != null) {
                            confirmDialog.dismissDelayed(1000);
                            confirmDialog = null;
                        }
                        ((HomeActivity)getContext()).setProgressHidden(true);
                    }});
            }
        }, avatar, avatarExt, avatarRaw, nickname, gender, signature, password);
    }

    /**
     * Returns whether edits are pending. When they are, it also shows a save prompt whose confirm
     * runs onDoneClicked and whose dismissal goes to the caller's listener; a false return means
     * nothing was shown.
     */
    public boolean confirmExit(LoginDialog.ConfirmListener onDismissListener) {
        if (hasChanges()) {
            confirmDialog = new LoginDialog(sdkContext);
            confirmDialog.setMessage(getResources().getString(
                    R.string.dorderex_sdk_save_changes));
            confirmDialog.setConfirmText(getResources().getString(
                    R.string.dorderex_sdk_save));
            confirmDialog.setCancelText(getResources().getString(
                    R.string.dorderex_sdk_no));
            confirmDialog.setTitle(getResources().getString(
                    R.string.dorderex_sdk_default_dialog_title));
            confirmDialog.setCancelStyle(LoginDialog.ButtonStyle.WHITE);
            confirmDialog.setConfirmStyle(LoginDialog.ButtonStyle.GREEN);
            confirmDialog.setSuppressClick(true);
            confirmDialog.setCloseOnConfirm(true);
            confirmDialog.setCloseOnCancel(true);
            confirmDialog.setCloseOnClose(false);
            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoneClicked();
                }
            });
            confirmDialog.setDismissListener(onDismissListener);
            confirmDialog.show();
        }
        return hasChanges();
    }

    public boolean hasChanges() {
        // Pending edits are any of the three flags or a picked avatar.
        return nicknameChanged || genderChanged  || !TextUtils.isEmpty(avatarUrl) || signatureChanged;
    }
}
