/*
 * Gives SDK code one access point to the current user, session, settings, local storage, mail box,
 * mission manager, resources, application Context and foreground Activity, plus an initialisation
 * check and toast output.
 */
package com.dorderex.sdk.android.code.base;

import android.app.Activity;
import android.content.Context;

import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.util.ResourceHelper;

public interface SdkContext {

    UserInfo getCurrentUser();

    UserSession getUserSession();

    AppSettings getSettings();

    KeyValueStore getStorage();

    /**
     * 获取邮件箱管理器
     */
    MailBox getMailBox();

    /**
     * 获取任务管理器
     */
    MissionManager getMissionManager();

    /**
     * 获取当前在最前端（执行onResume生命周期）的Activity<br>
     *
     * @throws ClassCastException
     */
    Activity getCurrentActivity() throws ClassCastException;

    /**
     * Returns the SDK's ResourceHelper.
     */
    ResourceHelper getResourceHelper();

    /**
     * Application-wide Context, as opposed to the foreground Activity from getCurrentActivity.
     */
    Context getAppContext();

    boolean isInitialized();

    void showToast(String text);
}
