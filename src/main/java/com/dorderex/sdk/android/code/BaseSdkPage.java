/*
 * Hosts the image loading setup and small helpers shared by SDK dialog pages. Each constructor
 * calls initDefaults after super, so every page has display options and an image loader before
 * subclass code runs. The other methods are thin helpers. They send server requests through
 * ServerApi with the page's sdkContext, broadcast a challenge invite or accept through
 * ActionReceiver, open LBSActivity, and switch an ImageView between hidden and two bitmap
 * resources.
 */
package com.dorderex.sdk.android.code;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.dorderex.android.common.JsonUtils;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.widget.AnimDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class BaseSdkPage extends AnimDialog {

    protected DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;

    public BaseSdkPage(Context context) {
        super(context);
        initDefaults();
    }

    public BaseSdkPage(SdkContext sdkContext) {
        super(sdkContext);
        initDefaults();
    }

    public BaseSdkPage(SdkContext sdkContext, int themeId) {
        super(sdkContext, themeId);
        initDefaults();
    }

    private void initDefaults() {
        displayOptions = ImageUtils.getDefaultOptions(getContext());
        imageLoader = ImageUtils.getImageLoader(getContext());
    }

    /**
     * Shows the confirm dialog over whatever activity sdkContext reports as current, not over this
     * dialog's own context.
     */
    protected void showConfirmDialog(View.OnClickListener callback) {

        DialogHelper.showConfirmDialog(sdkContext, sdkContext.getCurrentActivity(), callback);
    }

    protected void requestRankingAndReward(IConnectListener.OnConnectListener listener) {
        ServerApi.getRankingAndReward(sdkContext, true, listener);
    }

    protected void refreshSimpleUserInfo(IConnectListener.OnConnectListener listener) {
        ServerApi.refreshSimpleUserInfo(sdkContext, false, listener);
    }

    protected void queryRankingReward(int status, IConnectListener.OnConnectListener listener) {
        ServerApi.queryRankingReward(sdkContext, status, true, listener);
    }

    protected void acceptChallenge(int id, IConnectListener.OnConnectListener listener) {
        ServerApi.acceptChallenge(sdkContext, true, id, listener);
    }

    protected void getChallengeRecord(int uid, boolean showDialog, IConnectListener.OnConnectListener listener) {
        ServerApi.getChallengeRecord(sdkContext, uid, showDialog, listener);
    }

    protected void getPlayedList(boolean showLoading, IConnectListener.OnConnectListener listener) {
        ServerApi.getPlayedList(sdkContext, showLoading, listener);
    }

    protected void submitChallenge(int type, int amount, String nickname,
            IConnectListener.OnConnectListener listener) {
        ServerApi.inviteChallenge(sdkContext, true, type, amount, nickname, listener);
    }

    /**
     * The data object is sent as a JSON string under the "json" key. An action of 0 selects the
     * invite broadcast, and any other value, such as 1 or -1, selects the accept broadcast.
     */
    protected void inviteOrAcceptChallenge(int action, Object data) {
        ActionReceiver.BroadcastMessage message = new ActionReceiver.BroadcastMessage();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("json", JsonUtils.toJson(data));

        if (action == 0) {
            message.action = "com.dorderex.sdk.android.code.action.invite.challenge";
        } else {
            message.action = "com.dorderex.sdk.android.code.action.accept.challenge";
        }

        message.extras = params;
        ActionReceiver.sendMessage(getContext(), message);
    }
    
    /**
     * The status value goes to the activity as the "index" extra. The start uses the application
     * context rather than an activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK. The
     * enter animation is then applied through the current activity. Any exception from these steps
     * is caught and ignored, so the caller gets no result either way.
     */
    protected void openLBSActivity(int status) {
        try {
            Intent i = new Intent(sdkContext.getAppContext(), LBSActivity.class);
            i.putExtra("index", status);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sdkContext.getAppContext().startActivity(i);
            sdkContext.getCurrentActivity().overridePendingTransition(
                    sdkContext.getResourceHelper().getAnimId(
                            "dorderex_sdk_home_in_anim"), 0);
        } catch (Exception e) {
        }
    }

    /**
     * State 0 hides the image, state 1 shows resId1 and state 2 shows resId2, each decoded anew.
     * Any other state leaves the image's visibility and bitmap as they were.
     */
    protected void setImageState(int state, ImageView img, int resId1, int resId2) {
        switch (state) {
            case 0:
                img.setVisibility(View.GONE);
                break;

            case 1:
                img.setVisibility(View.VISIBLE);
                img.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(),
                        resId1));
                break;

            case 2:
                img.setVisibility(View.VISIBLE);
                img.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(),
                        resId2));
                break;
        }
    }
}
