/*
 * Declares the SDK's page and share operations without implementing them: eight show calls, each
 * given the Activity to open from, and six hide calls that take no arguments. Login, register,
 * main, ranking list, LBS and challenge box each pair a show with a hide. The ad and the
 * recommended game have only a show. handleShareResult takes the request code, result code and
 * Intent of an activity result.
 */
package com.dorderex.sdk.android.code.base;

import android.app.Activity;
import android.content.Intent;

import com.dorderex.sdk.android.code.DordeRexSDK.OnShareListener;

/**
 * Opens and closes the SDK's pages, and shares; only the share calls take an OnShareListener.
 */
public interface PageNavigator {

    void initShare();

    void showLBS(Activity activity, int index);

    void hideRankingList();

    void shareToOneSocial(Activity activity, String platform, String content, String imageUrl, String linkUrl, OnShareListener listener);

    void hideMain();

    void sharePicture(Activity activity, String platform, String imagePath, final OnShareListener listener);

    void showAd(Activity activity, String platform);

    void hideLBS();

    void showRecommendGame(Activity activity);

    void hideRegister();

    void showRankingList(Activity activity);

    void handleShareResult(int requestCode, int resultCode, Intent data);

    void hideChallengeBox();

    void showLogin(Activity activity);

    void showChallengeBox(Activity activity, String text);

    void showRegister(Activity activity);

    void hideLogin();

    void shareToSocial(Activity activity, String content, String imageUrl, String imagePath, OnShareListener listener);

    void showMain(Activity activity);
}
