/*
 * Persists the signed-in user's account, token and profile fields in the "user_info" shared
 * preferences file and reads them back as a UserInfo. Each server response is written through one
 * editor and committed in a single step, while single values go through PrefsHelper's getValue and
 * putValue. Credit is handled apart from the rest: setCredit writes only when the value changes
 * and then broadcasts it through ActionReceiver. clearUserInfo wipes the whole file.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorderex.sdk.android.code.store.PrefsHelper;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ResourceHelper;

import gated.nano.Gated;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储用户信息
 */
class UserInfoStore extends PrefsHelper {

    public static final String KEY_IS_GUEST = "is_guest";
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_TIME = "time";
    public static final String KEY_DEADLINE = "deadline";
    public static final String KEY_NAME = "name";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_CREDIT = "credit";
    public static final String KEY_ACHIEVEMENT = "achievement";
    public static final String KEY_WON = "won";
    public static final String KEY_RANKED = "ranked";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_HAS_RANK_REWARD = "has_rank_reward";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_IS_SETTED_LANGUAGE = "is_setted_language";
    public static final String KEY_MAX_MAIL_ID = "max_mail_id";
    public static final String KEY_LOGIN_PLATFORM = "login_platform";
    public static final String KEY_MAX_CHALLENGE_ID = "max_challenge_id";
    public static final String KEY_HAS_CHALLENGE_MSG = "has_challenge_msg";
    public static final String KEY_IDENTITY_NAME = "identity_name";
    public static final String KEY_IDENTITY_ID = "identity_id";



    /**
     * Every method uses this one file, so clearUserInfo removes all of the keys above.
     */
    private final static String PREFS_NAME = "user_info";

    public static void saveUserBase(Context context, Agentd.ACUserBase base) {
        // A null base writes nothing.
        if (base != null) {
            SharedPreferences.Editor editor = getEditor(context, PREFS_NAME);
            editor.putInt(KEY_UID, base.uid);
            editor.putString(KEY_NAME, base.name);
            editor.putString(KEY_AVATAR, base.avatar);
            editor.putInt(KEY_ACHIEVEMENT, base.achievement);
            editor.putInt(KEY_WON, base.won);
            editor.putInt(KEY_GENDER, base.gender);
            editor.putBoolean(KEY_HAS_RANK_REWARD, base.hasRankReward);
            editor.putBoolean(KEY_HAS_CHALLENGE_MSG, base.hasChallengeMsg);
            editor.putString(KEY_SIGNATURE, base.signature);

            // commit writes synchronously; credit is set afterwards, so its broadcast goes out
            // only once the other fields are stored.
            editor.commit();
            setCredit(context, base.credit);
        }
    }

    public static void saveAccountResponse(Context context, Gated.AccountResponse result){
        if(result != null) {
            SharedPreferences.Editor editor = getEditor(context, PREFS_NAME);
            // Writes only the guest flag, uid and token fields; profile fields keep their stored
            // values.
            editor.putBoolean(KEY_IS_GUEST, result.guest);
            editor.putInt(KEY_UID, result.uid);
            editor.putString(KEY_ACCESS_TOKEN, result.accessToken);
            editor.putString(KEY_REFRESH_TOKEN, result.refreshToken);
            editor.putLong(KEY_TIME, result.time);
            editor.putLong(KEY_DEADLINE, result.deadline);

            editor.commit();
        }
    }

    public static UserInfo loadUserInfo(Context context) {
        SharedPreferences prefs = getPrefs(context, PREFS_NAME);
        UserInfo userInfo = new UserInfo();

        // Missing keys fall back to defaults: guest true, numbers 0 and false, strings empty, and
        // the nickname to the localized default name resource.
        userInfo.guest = prefs.getBoolean(KEY_IS_GUEST, true);
        userInfo.uid = prefs.getInt(KEY_UID, 0);
        userInfo.accountName = prefs.getString(KEY_ACCOUNT, "");
        userInfo.accessToken = prefs.getString(KEY_ACCESS_TOKEN, "");
        userInfo.refreshToken = prefs.getString(KEY_REFRESH_TOKEN, "");
        userInfo.time = prefs.getLong(KEY_TIME, 0);
        userInfo.deadline = prefs.getLong(KEY_DEADLINE, 0);
        userInfo.nickname = prefs.getString(KEY_NAME, ResourceHelper.getInstance(context)
                .getString("dorderex_sdk_default_name"));
        userInfo.avatar = prefs.getString(KEY_AVATAR, "");
        userInfo.credit = prefs.getInt(KEY_CREDIT, 0);
        userInfo.achievement = prefs.getInt(KEY_ACHIEVEMENT, 0);
        userInfo.won = prefs.getInt(KEY_WON, 0);
        userInfo.ranked = prefs.getBoolean(KEY_RANKED, false);
        userInfo.gender = prefs.getInt(KEY_GENDER, 0);
        userInfo.hasRankReward = prefs.getBoolean(KEY_HAS_RANK_REWARD, false);
        userInfo.signature = prefs.getString(KEY_SIGNATURE, "");

        return userInfo;
    }

    public static void saveTokenRefresh(Context context, Gated.TokenRefreshResponse res) {
        if (res != null) {
            SharedPreferences.Editor editor = getEditor(context, PREFS_NAME);

            // Replaces only the tokens and their time and deadline; uid and guest flag stay as
            // stored.
            editor.putString(KEY_ACCESS_TOKEN, res.accessToken);
            editor.putString(KEY_REFRESH_TOKEN, res.refreshToken);
            editor.putLong(KEY_TIME, res.time);
            editor.putLong(KEY_DEADLINE, res.deadline);

            editor.commit();
        }
    }

    public static void saveMsgAccount(Context context, Gated.MSGAccount account) {
        if (account != null) {
            SharedPreferences.Editor editor = getEditor(context, PREFS_NAME);

            // Writes the same six keys as saveAccountResponse, taken from an MSGAccount.
            editor.putBoolean(KEY_IS_GUEST, account.guest);
            editor.putInt(KEY_UID, account.uid);
            editor.putString(KEY_ACCESS_TOKEN, account.accessToken);
            editor.putString(KEY_REFRESH_TOKEN, account.refreshToken);
            editor.putLong(KEY_TIME, account.time);
            editor.putLong(KEY_DEADLINE, account.deadline);

            editor.commit();
        }
    }

    public static String getLanguage(Context context) {
        // Without a stored choice the current locale tag is returned.
        return (String)getValue(context, PREFS_NAME,
                UserInfoStore.KEY_LANGUAGE, CommonUtils.getLocaleTag());
    }

    public static void setLanguage(Context context,String language) {
        putValue(context, PREFS_NAME, UserInfoStore.KEY_LANGUAGE, language);
    }

    public static int getLanguageIndex(Context context) {
        String language = UserInfoStore.getLanguage(context);
        // Any tag starting with "zh" maps to 1, so "zh-CN" gives 1 and "en-US" gives 0; this index
        // is the lg value in UrlBuilder's URLs.
        return language.startsWith("zh") ? 1 : 0;
    }

    public static void setCredit(Context context,int credit){
        // An equal value is skipped with no write and no broadcast, so setting 50 twice in a row
        // broadcasts once.
        if (getCredit(context) != credit) {
            UserInfoStore.putValue(context, PREFS_NAME, KEY_CREDIT, credit);
            ActionReceiver.BroadcastMessage msg = new ActionReceiver.BroadcastMessage();
            Map<String, Object> extras = new HashMap<>();
            extras.put(KEY_CREDIT, credit);
            // Receivers get the new credit under the "credit" extra.
            msg.action = "com.dorderex.sdk.android.code.action.update.credit";
            msg.extras = extras;
            ActionReceiver.sendMessage(context, msg);
        }
    }

    public static int getCredit(Context context) {
        // Cast from the stored Integer; the default is 0 when unset.
        return (Integer)
                getValue(context, PREFS_NAME, UserInfoStore.KEY_CREDIT, 0);
    }

    public static void setPref(Context context, String key, Object value) {
        // Stores any value under any key in the same file, so it can overwrite the keys above.
        UserInfoStore.putValue(context, PREFS_NAME, key, value);
    }

    public static <T> T getPref(Context context, String key, Object def) {
        // T comes from the call site; a stored value of another type fails at the caller's
        // assignment with a ClassCastException.
        return UserInfoStore
                .getValue(context, PREFS_NAME, key, def);
    }

    public static void clearUserInfo(Context context){
        // Clears every key in the file, tokens and the language choice included.
        UserInfoStore.clearPrefs(context, PREFS_NAME);
    }
}
