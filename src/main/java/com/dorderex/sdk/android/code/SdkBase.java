/*
 * Implements SdkContext on top of a stored context and hands out shared objects: a ResourceHelper,
 * a SessionStore and a MissionManagerImpl, all taken from their getInstance calls in the
 * constructor. The one SessionStore serves as user session, settings, key-value storage and
 * mailbox, so those four getters return the same object. The current user is read from that
 * session on each call.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Context;

import com.dorderex.sdk.android.code.base.AppSettings;
import com.dorderex.sdk.android.code.base.KeyValueStore;
import com.dorderex.sdk.android.code.base.MailBox;
import com.dorderex.sdk.android.code.base.MissionManager;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.base.UserSession;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ResourceHelper;
import com.dorderex.sdk.android.code.util.ToastUtils;

abstract class SdkBase implements SdkContext {

    protected Context context;
    private SessionStore session;
    protected ResourceHelper helper;
    private MissionManager missionManager;

    public SdkBase(Context context) {
        this.context = context;
        this.helper = ResourceHelper.getInstance(context);
        this.session = SessionStore.getInstance(this);
        this.missionManager = MissionManagerImpl.getInstance(this);
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public UserInfo getCurrentUser() {
        return session.getUserInfo();
    }

    @Override
    public boolean isInitialized() {
        // A non-guest counts as initialized, and so does a guest that already has a non-zero uid;
        // a guest with uid 0 does not. For example, guest=true with uid=0 gives false.
        return !getCurrentUser().guest || getCurrentUser().uid != 0;
    }

    @Override
    public UserSession getUserSession() {
        return session;
    }

    @Override
    public AppSettings getSettings() {
        return session;
    }

    @Override
    public KeyValueStore getStorage() {
        return session;
    }

    @Override
    public MailBox getMailBox() {
        return session;
    }

    @Override
    public MissionManager getMissionManager() {
        return missionManager;
    }

    /**
     * Returns the wrapped context when it is already an Activity. Otherwise it returns the
     * current activity from CommonUtils, or else DordeRexSDK.mActivity. The cast throws
     * ClassCastException if neither gives an Activity.
     */
    @Override
    public Activity getCurrentActivity() throws ClassCastException {
        if (context instanceof Activity) return (Activity) context;
        if (CommonUtils.getCurrentActivity() != null) {
            // Looked up on each call and not stored, so a later call finds the activity in front
            // by then.
            return CommonUtils.getCurrentActivity();
        } else if (DordeRexSDK.mActivity != null) {
            return DordeRexSDK.mActivity;
        }
        return (Activity) context;
    }

    @Override
    public void showToast(String text) {
        // The toast uses the stored context, not the activity in front.
        ToastUtils.showCustomTextToast(context, text);
    }

    @Override
    public ResourceHelper getResourceHelper() {
        return helper;
    }
}
