/*
 * Runs sign-up and login against the server and then moves the app to the right screen. Account
 * login and registration first wait for runWhenLogged and then call ServerApi. Weibo and Facebook
 * results arrive through handleOAuthResult, which either opens PerfectInformationActivity for a
 * new account or logs the user in directly. Each successful path saves credentials in the user
 * session, applies the server account, refreshes user info, navigates toward HomeActivity, calls
 * LoginDoneListener and broadcasts the login state. Errors go to LoginErrorListener, or to a toast
 * when no listener is set.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Intent;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;

import gated.nano.Gated;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录流程处理类
 *
 */
class LoginManager {

    /**
     * An OAuth avatar URL containing this fragment is replaced by an empty string before use.
     */
    private static final String DEFAULT_AVATAR_PATTERN = "sinaimg.cn/default/images/default_avatar";

    private SdkContext sdk;
    private Activity activity;
    private LoginErrorListener errorListener;
    private LoginDoneListener loginListener;

    public LoginManager(SdkContext sdkContext) {
        this.sdk = sdkContext;
        // The activity is captured once at construction, so all later navigation and broadcasts
        // use it even if a different activity is current by then.
        this.activity = sdkContext.getCurrentActivity();
    }

    /**
     * 注册账号
     *
     * @param platform 平台
     * @param account  用户帐号
     * @param passwd   用户密码
     * @param nickname 用户昵称
     * @param sex      用户性别
     * @param avatarExt 头像文件名
     * @param avatarRaw    帐号图片二进制数据
     * @param avatarUrl    头像地址
     * @param identityName (默认空)
     * @param identityId   (默认空)
     * @param showLoading  (默认空)
     */
    public void registerAccount(
            final int platform,
            final String account,
            final String passwd,
            final String nickname,
            final int sex,
            final String avatarExt,
            final byte[] avatarRaw,
            final String avatarUrl,
            final String identityName,
            final String identityId,
            final Boolean... showLoading) {
        // Registration starts only after runWhenLogged reports success; a failure there only
        // reaches notifyError.
        runWhenLogged(new IConnectListener.OnLoggedListener() {
            @Override
            public void onLogged() {
                ServerApi.registerAccount(sdk, avatarUrl, avatarExt, avatarRaw, platform, account, passwd, nickname,
                        sex, identityName, identityId, new IConnectListener.OnConnectListener() {
                            @Override
                            public void onSuccess(Object netBean) {
                                // The credentials are saved, for the platform passed in, before
                                // the account is applied.
                                saveCredentials(account, passwd, platform);
                                Gated.AccountRegisterResp resp = (Gated.AccountRegisterResp) netBean;
                                // State 0 is broadcast for registration and 1 for logins.
                                // showLoading also applies to the user info refresh.
                                onAccountReady(resp.session, 0, resp.credit, showLoading);
                            }

                            @Override
                            public void onError(String error) {
                                notifyError(error);
                            }
                        }, showLoading);
            }
        });
    }

    /**
     * 处理第三方登录结果回调
     * @param platform 用户登录的平台
     * @param userInfo 用户信息
     */
    public void handleOAuthResult(int platform, Map<String, String> userInfo) {
        // Platform 2 reads its profile fields from the JSON in "result", and platform 3 takes them
        // straight from the map; any other platform is ignored.
        String uid = userInfo.get("uid");
        String accessToken = userInfo.get("access_token");
        switch (platform) {
            case 2:
                String result = userInfo.get("result");
                String name = JsonUtils.getString(result, "name");
                String avatar = JsonUtils.getString(result, "avatar_large");
                avatar = avatar.contains(DEFAULT_AVATAR_PATTERN) ? "" : avatar;
                // Gender "m" maps to sex 2 and anything else to 1; Facebook always passes 0.
                int sex = JsonUtils.getString(result, "gender").equals("m") ? 2 : 1;
                loginWeibo(accessToken, uid, name, avatar, sex);
                break;
            case 3:
                loginFacebook(accessToken, uid, userInfo.get("name"), userInfo.get("profilePictureUri"), 0);
                break;
        }
    }

    /**
     * 微博授权
     *
     * @param accessToken 授权码
     * @param openId      用户ID
     * @param name        用户昵称
     * @param avatar      用户头像
     * @param sex         用户性别
     */
    private void loginWeibo(final String accessToken, final String openId, final String name, final String avatar, final int sex) {
        // Unlike account login and registration, the OAuth logins call the server directly,
        // without runWhenLogged.
        ServerApi.loginWithWeibo(sdk, accessToken, openId, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object netBean) {
                Gated.WBAuthResponse resp = (Gated.WBAuthResponse) netBean;
                // Platform 2 is what gets saved in the credentials and put in the
                // perfect-information intent for this login.
                onLoginResponse(resp.state, 2,
                        accessToken, openId, resp.session, resp.credit, name, avatar, sex, resp.sign, resp.realName);
            }

            @Override
            public void onError(String error) {
                notifyError(error);
            }
        });
    }

    /**
     * facebook授权
     *
     * @param accessToken 授权码
     * @param openId      用户ID
     * @param name        用户昵称
     * @param avatar      用户头像
     * @param sex         用户性别
     */
    private void loginFacebook(final String accessToken, final String openId, final String name, final String avatar, final int sex) {
        ServerApi.loginWithFacebook(sdk, accessToken, openId, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object netBean) {
                Gated.FBAuthResponse resp = (Gated.FBAuthResponse) netBean;
                onLoginResponse(resp.state, 3,
                        accessToken, openId, resp.session, resp.credit, name, avatar, sex, resp.sign, resp.realName);
            }

            @Override
            public void onError(String error) {
                notifyError(error);
            }
        });
    }

    /**
     * 使用帐号登录
     *
     * @param account 用户帐号
     * @param passwd  用户密码
     */
    public void loginByAccount(final String account, final String passwd) {
        runWhenLogged(new IConnectListener.OnLoggedListener() {
            @Override
            public void onLogged() {
                ServerApi.login(sdk, account, passwd, new IConnectListener.OnConnectListener() {
                    @Override
                    public void onSuccess(Object netBean) {
                        Gated.CALoginResponse resp = (Gated.CALoginResponse) netBean;
                        // Account logins always save platform 1.
                        saveCredentials(account, passwd, 1);
                        onAccountReady(resp.session, 1, resp.credit);
                    }

                    @Override
                    public void onError(String error) {
                        notifyError(error);
                    }
                });
            }
        });
    }

    /**
     * 处理登录响应
     */
    private void onLoginResponse(int state, int platform, String accessToken, String openId, Gated.MSGAccount account,
                                 int credit, String nickname, String avatar, int sex, Gated.MAvatarUploadSign sign, boolean validated) {
        // State 1 sends the user to complete the profile, storing the upload sign first when
        // present. Any other state treats the account as existing and saves openId as the account
        // and accessToken as the password.
        if (state == 1) {
            if (sign != null) {
                AvatarUploader.getInstance(sdk).setSign(sign.sign);
            }
            openPerfectInformation(platform, openId, accessToken, nickname, avatar, sex, validated);
        } else {
            saveCredentials(openId, accessToken, platform);
            onAccountReady(account, 1, credit);
        }
    }

    private void notifyError(String error) {
        if (errorListener != null) {
            errorListener.onError(error);
        } else {
            // With no error listener set, the error message is handed to sdk.showToast instead.
            sdk.showToast(error);
        }
    }

    private void runWhenLogged(final IConnectListener.OnLoggedListener listener) {
        // ensureLoggedIn also receives the listener itself; here onLogged runs from the success
        // callback, and errors go to notifyError.
        ServerApi.ensureLoggedIn(sdk, listener, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object netBean) {
                if (listener != null) {
                    listener.onLogged();
                }
            }

            @Override
            public void onError(String error) {
                notifyError(error);
            }
        });

    }

    public void setErrorListener(LoginErrorListener l) {
        this.errorListener = l;
    }

    /**
     * 缓存帐户信息
     *
     * @param account  用户帐号
     * @param password 用户密码
     * @param platform 默认平台
     */
    private void saveCredentials(String account, String password, int platform) {
        sdk.getUserSession().setValue("account", account);
        // Only the MD5 hash of the password is kept; for OAuth logins, this is the hash of the
        // access token.
        sdk.getUserSession().setValue("password", CommonUtils.md5(password));
        sdk.getUserSession().setValue("login_platform", platform);
    }

    private void onAccountReady(Gated.MSGAccount account, int accountState, int credit, Boolean... showLoading) {
        // The server account goes into the session before the user info refresh starts.
        sdk.getUserSession().applyMsgAccount(account);
        navigateAfterLogin(credit, accountState, showLoading);
    }

    private void navigateAfterLogin(final int credit, final int accountState, Boolean... showLoading) {
        // When no flag is given, the refresh shows the loading dialog. Login calls pass nothing, so
        // they always refresh with true.
        final boolean showRefreshLoading = (showLoading == null || showLoading.length == 0) ? true : showLoading[0];
        ServerApi.refreshUserInfo(sdk, showRefreshLoading, new IConnectListener.OnConnectListener() {
            @Override
            public void onSuccess(Object netBean) {
                // On HomeActivity, the data and the credit dialog update in place. From any other
                // BaseActivity, finishTo(HomeActivity.class) runs and a new HomeActivity starts
                // with the credit as an extra. A non-BaseActivity gets no navigation, but the
                // listener and the broadcast still run.
                if (activity instanceof BaseActivity) {
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).fillUserData();
                        ((HomeActivity) activity).showCreditDialog(credit);
                    } else {
                        if (activity instanceof PerfectInformationActivity) {
                            ((PerfectInformationActivity) activity).setSubmitEnabled(true);
                        }
                        ((BaseActivity) activity).finishTo(HomeActivity.class);
                        Intent intent = new Intent(activity, HomeActivity.class);
                        intent.putExtra("credit", credit);
                        activity.startActivity(intent);
                    }
                }
                if (loginListener != null) {
                    loginListener.onDone();
                }
                // The broadcast comes last, after navigation and onDone.
                broadcastLoginState(accountState);
            }

            @Override
            public void onError(String error) {
                // The submit button is re-enabled on both outcomes; refresh errors go to a toast,
                // not to the error listener.
                if (activity instanceof PerfectInformationActivity) {
                    ((PerfectInformationActivity) activity).setSubmitEnabled(true);
                }
                sdk.showToast(error);
            }
        });
    }

    private void broadcastLoginState(int state) {
        ActionReceiver.BroadcastMessage msg = new ActionReceiver.BroadcastMessage();
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("state", state);
        msg.action = "com.dorderex.sdk.android.code.action.login.state.change";
        msg.extras = extras;
        // Receivers get the login.state.change action with the extra "state": 0 after registration
        // and 1 after a login.
        ActionReceiver.sendMessage(activity, msg);
    }

    public void setLoginListener(LoginDoneListener listener) {
        this.loginListener = listener;
    }

    /**
     * 跳转去完善信息
     *
     * @param platform    平台账号
     * @param account     用户帐号
     * @param passwd      登录密码
     * @param nickname    用户昵称
     * @param avatar      用户头像
     * @param sex         用户性别
     * @param realName    身份验证标记
     */
    private void openPerfectInformation(int platform, String account, String passwd, String nickname, String avatar,
                                        int sex, boolean realName) {
        // finishTo runs only when the captured activity is a BaseActivity; the new activity starts
        // either way.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).finishTo(PerfectInformationActivity.class);
        }
        Intent intent = new Intent();
        intent.setClass(activity, PerfectInformationActivity.class);
        // The OAuth openId and access token are passed as the account and the password.
        intent.putExtra("account", account);
        intent.putExtra("password", passwd);
        intent.putExtra("platform", platform);
        intent.putExtra("nickname", nickname);
        intent.putExtra("avatar", avatar);
        // Sex is remapped for the profile page: 2 becomes 0 and every other value becomes 1, so a
        // Weibo male (2) arrives as 0 and a Facebook user (0) arrives as 1.
        if (sex == 2) {
            intent.putExtra("sex", 0);
        } else {
            intent.putExtra("sex", 1);
        }
        intent.putExtra("identity_verify", realName);
        activity.startActivity(intent);
    }

    interface LoginErrorListener {
        void onError(String errorMsg);
    }

    interface LoginDoneListener {
        void onDone();
    }

}
