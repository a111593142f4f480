/*
 * Opens and closes the SDK's own screens and handles sharing and ad requests that the facade
 * passes on. Main, login, register and recommended-game requests first go through loginThen, which
 * tries a guest login and then starts HomeActivity with extras that select the view, whether the
 * login succeeds or fails. The hide methods finish the running HomeActivity or LBSActivity through
 * their static getInstance. Sharing goes through the SocialShareManager singleton, and activity
 * results reach it through handleShareResult. Ranking and challenge screens are requested through
 * the RemoteApi passed in by the constructor.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.RemoteApi;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.base.PageNavigator;
import com.dorderex.sdk.android.code.util.SoundPlayer;

class ActivityNavigator extends BaseCodeController implements PageNavigator {
    /**
     * SdkFacade builds this navigator with its own client instance, so screen requests and direct
     * data calls use the same client.
     */
    private RemoteApi apiClient;

    public ActivityNavigator(SdkContext context, RemoteApi apiClient) {
        super(context);
        this.apiClient = apiClient;
    }

    @Override
    public void showMain(final Activity activity) {
        loginThen(new IConnectListener.OnLoggedListener() {
            @Override
            public void onLogged() {
                Bundle extras = new Bundle();
                extras.putBoolean("is_main", true);
                // Passing true selects the home enter animation. Login and register pass false and
                // get the default animation.
                startHomeActivity(activity, extras, true);
                SoundPlayer.getInstance(activity).play(2);
            }
        });
    }

    @Override
    public void initShare() {
        SocialShareManager.getInstance(getSdkContext().getAppContext()).initialize();
    }

    @Override
    public void hideMain() {
        // Login, register and the main view all run in HomeActivity, so this also closes any open
        // login or register screen. It does nothing when no HomeActivity is running.
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().finish();
    }

    @Override
    public void showLogin(final Activity activity) {
        loginThen(new IConnectListener.OnLoggedListener() {
            @Override
            public void onLogged() {
                Bundle extras = new Bundle();
                // The only extra that tells this request apart from showRegister is show_type: 0
                // here and 1 there. Both set is_show.
                extras.putInt("show_type", 0);
                extras.putBoolean("is_show", true);
                startHomeActivity(activity, extras, false);
            }
        });
    }

    @Override
    public void shareToSocial(Activity activity, String content, String imageUrl, String imagePath, DordeRexSDK.OnShareListener callback) {
        // The download link is built from the configured game id and sent along with the caller's
        // content in the default share.
        String url = UrlBuilder.buildDownloadUrl(activity, getSdkContext().getSettings().getGameId());
        SocialShareManager.getInstance((Context) activity).shareDefault(activity, content, imageUrl, imagePath, url, callback);
    }

    @Override
    public void hideLogin() {
        hideMain();
    }

    @Override
    public void showRegister(final Activity activity) {
        loginThen(new IConnectListener.OnLoggedListener() {
            @Override
            public void onLogged() {
                Bundle extras = new Bundle();
                extras.putInt("show_type", 1);
                extras.putBoolean("is_show", true);
                startHomeActivity(activity, extras, false);
            }
        });
    }

    @Override
    public void hideRegister() {
        hideMain();
    }

    private void startHomeActivity(Activity activity, Bundle extras, boolean fromAnimIn) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
        // overridePendingTransition only takes effect when it is called right after startActivity.
        // An exit animation of 0 gives the calling activity no animation.
        if (fromAnimIn)
            applyHomeAnim(activity);
        else
            applyDefaultAnim(activity);
    }

    // Runs the listener after login; a failed login still continues with the listener.
    private void loginThen(final IConnectListener.OnLoggedListener listener) {
        ServerApi.loginAsGuest(getSdkContext(), true, listener, new IConnectListener.OnConnectDefaultListener() {
            @Override
            public void onError(String msg) {
                listener.onLogged();
            }
        });
    }

    @Override
    public void showLBS(Activity activity, int index) {
        // Unlike the HomeActivity screens, this opens at once without the guest login step. The
        // facade checks for an account session before calling it.
        Intent intent = new Intent(activity, LBSActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
        applyHomeAnim(activity);
    }

    @Override
    public void hideLBS() {
        if (LBSActivity.getInstance() != null)
            LBSActivity.getInstance().finish();
    }

    private void applyDefaultAnim(Activity activity) {
        activity.overridePendingTransition(getSdkContext().getResourceHelper().getAnimId("dorderex_sdk_default_in_anim"), 0);
    }

    private void applyHomeAnim(Activity activity) {
        activity.overridePendingTransition(getSdkContext().getResourceHelper().getAnimId("dorderex_sdk_home_in_anim"), 0);
    }

    @Override
    public void shareToOneSocial(Activity activity, String platform, String content, String imageUrl, String linkUrl, DordeRexSDK.OnShareListener callback) {
        try {
            String url = UrlBuilder.buildDownloadUrl(activity, getSdkContext().getSettings().getGameId());
            // Any exception while building the link, resolving the platform name or sharing is
            // logged and passed to the callback as onFailed with a "share error:" prefix. When the
            // callback is null, only the log entry is written.
            SocialShareManager.getInstance((Context) activity).shareTo(activity, DordeRexSDK.Platform.fromName(platform), content, imageUrl, linkUrl, url, callback);
        } catch (Exception e) {
            Logger.error("Share Error", e.getMessage());
            if (callback != null) callback.onFailed("share error:" + e.getMessage());
        }
    }

    @Override
    public void sharePicture(Activity activity, String platform, String imagePath, DordeRexSDK.OnShareListener listener) {
        try {
            // Content, image URL and download link are passed as empty strings. Failures are
            // reported the same way as in shareToOneSocial.
            SocialShareManager.getInstance((Context) activity).shareTo(activity, DordeRexSDK.Platform.fromName(platform), "", "", imagePath, "", listener);
        } catch (Exception e) {
            Logger.error("Share Error", e.getMessage());
            if (listener != null) listener.onFailed("share error:" + e.getMessage());
        }
    }

    @Override
    public void handleShareResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on unchanged to the share manager, which is fetched here with the
        // application context rather than an activity.
        SocialShareManager.getInstance(getSdkContext().getAppContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideChallengeBox() {

    }

    @Override
    public void showRecommendGame(final Activity activity) {
        loginThen(new IConnectListener.OnLoggedListener() {
            @Override
            public void onLogged() {
                Bundle extras = new Bundle();
                extras.putBoolean("is_main", true);
                // Opens the same main view as showMain with index 2 added, but plays no sound.
                extras.putInt("index", 2);
                startHomeActivity(activity, extras, true);
            }
        });
    }

    @Override
    public void showRankingList(final Activity activity) {
        // Passes the activity and true to the client with no callback, so no result comes back to
        // this class.
        apiClient.getRankingAndReward(activity, true, null);
    }

    @Override
    public void hideRankingList() {

    }

    @Override
    public void showChallengeBox(Activity activity, String text) {
        apiClient.getChallengeList(activity, true, null, text);
    }


    @Override
    public void showAd(Activity activity, String platform) {
        // Orientation 0 sends "h" and any other value, such as 1, sends "v". The ad URL is built
        // with the base-class context, not the activity.
        String text = getSdkContext().getSettings().getOrientation() == 0 ? "h" : "v";
        DialogHelper.openUrl(activity, UrlBuilder.buildA2dUrl(context, platform, text));
    }
}
