package com.dorderex.sdk.android.code.base;

import android.app.Activity;
import android.content.Intent;

import com.dorderex.sdk.android.code.DordeRexSDK.OnShareListener;

/**
 * Sharing entry points; only the link and image variants take an OnShareListener.
 */
public interface ShareHelper {

    void initShare();

    void shareWithType(Activity activity, int shareType);

    void releaseShare();

    void shareWithImageAndLink(Activity activity, String text, String message, String imageUrl, String linkUrl, OnShareListener listener);

    void cancelShare();

    /**
     * The listener is declared final, so an anonymous implementation may use it from inner
     * callbacks.
     */
    void shareLink(Activity activity, String text, String linkUrl, final OnShareListener listener);

    void shareToPlatform(Activity activity, String platform);

    void finishShare();

    void shareToWeibo(Activity activity);

    void clearShareCache();

    void shareToFriends(Activity activity);

    /**
     * Takes the same parameters as Activity.onActivityResult, so share results are passed through
     * from there.
     */
    void handleShareResult(int requestCode, int resultCode, Intent data);

    void notifyShareDone();

    void shareToSocial(Activity activity);

    void shareText(Activity activity, String text);

    void shareToTimeline(Activity activity);

    void resetShare();

    void shareWithImage(Activity activity, String text, String message, String imageUrl, OnShareListener listener);

    void showSharePanel(Activity activity);
}
