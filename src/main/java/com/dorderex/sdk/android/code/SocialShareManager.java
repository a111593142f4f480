/*
 * Wraps UMShareAPI for social login and sharing, through one lazily created instance per process
 * that keeps the first Context it was given. Login runs in two steps. doOauth verifies with a
 * LOGIN_REQUEST listener, whose success calls fetchPlatformInfo, and that INFO_REQUEST listener
 * merges the login map into the info map and passes the result to authCallback. Sharing either
 * opens a share board, with entries from getSharePlatforms and one matching ShareContent each from
 * buildShareContents, or goes straight to one c value through shareDirect. The useFallback field,
 * set while the board list is built, decides whether board clicks go through the missing-client
 * checks in shareToPlatform.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.net.ErrorHandler;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.ResourceHelper;
import com.dorderex.sdk.android.code.util.ToastUtils;
import com.dorderex.sdk.android.code.widget.LoadingDialog;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.c;
import com.umeng.socialize.media.k;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社交登录，分享的逻辑
 */

class SocialShareManager {
    /**
     * Created by the first getInstance call and never cleared; release leaves it untouched.
     */
    private static SocialShareManager instance;
    private final String tag = this.getClass().getSimpleName();

    /**
     * Negative codes only tell createAuthListener which step a listener serves; they are never
     * passed to the library.
     */
    private static final int LOGIN_REQUEST = -1;
    private static final int INFO_REQUEST = -2;

    /**
     * Holds only the dialog from the latest showLoadingDialog call, so dismissLoadingDialog closes
     * that one and no earlier one.
     */
    private LoadingDialog loadingDialog;
    /**
     * The Context from the first getInstance call, used for meta-data, toasts, media and language
     * lookups for as long as the instance lives.
     */
    private Context context;
    private AuthCallback authCallback;
    private UMShareAPI shareApi;
    /**
     * True only after getSharePlatforms found no installed client and switched to the fallback
     * list; every getSharePlatforms call resets it first.
     */
    private boolean useFallback = false;


    /**
     * Platform keys are set up before any login or share can run, then the library's redirect
     * setting is filled in.
     */
    private SocialShareManager(Context context) {
        this.context = context;
        shareApi = UMShareAPI.get(context);
        initialize();
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    }

    /**
     * WEIXIN keys are set only if its client is installed at this moment, while SINA, QQ and
     * TWITTER are always configured; being public, it can be called again to redo the setup.
     */
    public void initialize() {
        if (CommonUtils.isPlatformInstalled(context, c.WEIXIN)) {
            configPlatform(c.WEIXIN, "wechat_app_id", "wechat_app_secret");
        }
        configPlatform(c.SINA, "sina_app_id", "sina_app_secret");
        configPlatform(c.QQ, "qq_app_id", "qq_app_id");
        configPlatform(c.TWITTER, "twitter_app_id", "twitter_app_key");
    }

    /**
     * Reads both meta-data names through ResourceHelper and passes them to the setter for the
     * matching case; c values outside the four cases do nothing, and a failed lookup is only
     * logged with the platform name, so one missing key does not stop the others.
     */
    private void configPlatform(c platform, String keyId, String keySecret) {
        try {
            switch (platform) {
                case WEIXIN:
                    PlatformConfig.setWeixin(ResourceHelper.getMetaValue(context, keyId), ResourceHelper.getMetaValue(context, keySecret));
                    break;
                case SINA:
                    PlatformConfig.setSinaWeibo(ResourceHelper.getMetaValue(context, keyId),
                            ResourceHelper.getMetaValue(context, keySecret));
                    break;
                case QQ:
                    PlatformConfig.setQQZone(ResourceHelper.getMetaValue(context, keyId),
                            ResourceHelper.getMetaValue(context, keySecret));
                    break;
                case TWITTER:
                    PlatformConfig.setTwitter(ResourceHelper.getMetaValue(context, keyId),
                            ResourceHelper.getMetaValue(context, keySecret));
                    break;
            }
        } catch (Exception e) {
            Logger.e("未设置" + platform + "平台参数");
        }
    }

    /**
     * Later calls return the existing instance and ignore their Context argument.
     */
    public static SocialShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new SocialShareManager(context);
        }
        return instance;
    }

    /**
     * FACEBOOK gets no dialog and leaves the field as it was; every other value replaces
     * loadingDialog with a newly shown dialog.
     */
    private void showLoadingDialog(Activity activity, c type) {
        if (type != c.FACEBOOK) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * sina登录
     */
    public synchronized void loginSina(Activity activity) {
        doOauth(activity, c.SINA);
    }

    /**
     * facebook登录
     */
    public synchronized void loginFacebook(Activity activity) {
        doOauth(activity, c.FACEBOOK);
    }

    /**
     * 登录授权
     */
    private void doOauth(Activity activity, c platform) {
        // This dialog is closed by the auth listener callbacks; Config.dialog below is a separate
        // dialog assigned to the library's setting.
        showLoadingDialog(activity, platform);
        Config.dialog = new LoadingDialog(activity);
        // LOGIN_REQUEST with a null map makes a successful verify start the info request instead
        // of reporting to authCallback.
        shareApi.doOauthVerify(activity, platform, createAuthListener(activity, LOGIN_REQUEST, null));
    }

    /**
     * 获取用户信息
     */
    private void fetchPlatformInfo(Activity activity, c platform, Map<String, String> resultMap) {
        showLoadingDialog(activity, platform);
        // resultMap is the login result, carried inside the listener so it can be merged with the
        // info result.
        shareApi.getPlatformInfo(activity, platform, createAuthListener(activity, INFO_REQUEST, resultMap));
    }

    /**
     * 创建登录授权监听器
     */
    private UMAuthListener createAuthListener(final Activity activity,
                                              final int requestCode, final Map<String, String> param) {
        // One listener type serves both steps, and requestCode picks whether success starts the
        // info request or ends the flow.
        return new UMAuthListener() {
            // 授权成功的回调
            @Override
            public void onComplete(c platform, int action, Map<String, String> data) {
                dismissLoadingDialog();
                if (requestCode == LOGIN_REQUEST) {
                    fetchPlatformInfo(activity, platform, data);
                } else if (authCallback != null) {
                    // putAll runs after the info data is in the map, so login fields overwrite
                    // info fields with the same key; with no authCallback set the result is
                    // dropped.
                    data.putAll(param);
                    authCallback.onAuthSuccess(platform, data);
                }
            }

            // 授权失败的回调
            @Override
            public void onError(c platform, int action, Throwable t) {
                dismissLoadingDialog();
                // For example, action 2 with message "denied" gives "login error:2,denied".
                String errMsg = "login error:" + action;
                if (t != null) {
                    errMsg += "," + t.getMessage();
                }
                // The message goes to ErrorHandler.reportError with a fixed code, its return value
                // is shown as a toast, and authCallback is not called.
                ToastUtils.showCustomTextToast(context, ErrorHandler.reportError(10086, errMsg, null));
            }

            // 授权取消的回调
            @Override
            public void onCancel(c platform, int action) {
                // Cancelling only closes the dialog; authCallback is not told.
                dismissLoadingDialog();
            }
        };
    }


    /**
     * 分享
     */

    public void shareDefault(Activity activity, String title, String text,
                             String imageUrl, String targetUrl, DordeRexSDK.OnShareListener listener) {
        // Passes a null Bitmap, so buildMedia relies on imageUrl, which must then be non-null.
        shareContent(activity, title, text, imageUrl, null, targetUrl, listener);
    }

    /**
     * 通过分享面板分享图片
     */
    public void shareWithBoard(final Activity activity, final Bitmap bitmap, final DordeRexSDK.OnShareListener listener, final ShareBoardlistener boardListener) {

        // The dialog is shown and dismissed within this call, before open(), around building the
        // list and contents.
        Config.dialog = new LoadingDialog(activity);
        Config.dialog.show();
        // All text parts are empty, so the content is only the bitmap, and getSharePlatforms gets
        // isEmpty true, which keeps QZONE out of the list.
        final String title = "";
        final String text = "";
        final String imageUrl = "";
        final String targetUrl = "";
        final String texts = "";
        final c[] platforms = getSharePlatforms(activity, true);
        ShareContent[] contents = buildShareContents(platforms, title, text, imageUrl, bitmap, targetUrl);
        ShareAction action = new ShareAction(activity)
                .setDisplayList(platforms)
                .setContentList(contents);
        // useFallback is read when an entry is clicked, so it reflects whichever getSharePlatforms
        // call ran last.
        action.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void a(com.umeng.socialize.shareboard.a_2 shareBoardConfig, c snsPlatform) {
                if (useFallback) {
                    shareToPlatform(true, snsPlatform, activity, title, text, imageUrl, bitmap, targetUrl, listener);
                } else {
                    if (boardListener != null) {
                        // The caller's board listener hears of the click before the direct share
                        // starts.
                        boardListener.a(shareBoardConfig, snsPlatform);
                    }
                    // Outside fallback mode the clicked entry is shared at once through
                    // shareDirect rather than through the prebuilt content list.
                    shareDirect(activity, snsPlatform, title, texts, imageUrl, bitmap, targetUrl, listener);
                }
            }
        });
        Config.dialog.dismiss();
        // Board shares report through the same listener wrapper as direct shares.
        action.setListenerList(createShareListener(listener)).open();
    }

    /**
     * 图文分享
     */
    public void shareContent(final Activity activity, final String title, final String text,
                             final String imageUrl, final Bitmap bitmap, final String targetUrl, final DordeRexSDK.OnShareListener listener) {
        Config.dialog = new LoadingDialog(activity);
        Config.dialog.show();
        // True only when title, text and targetUrl are all empty; imageUrl and bitmap are not
        // counted.
        final boolean isEmpty = isContentEmpty(title, text, targetUrl);
        final c[] platforms = getSharePlatforms(activity, isEmpty);
        ShareContent[] contents = buildShareContents(platforms, title, text, imageUrl, bitmap, targetUrl);
        ShareAction action = new ShareAction(activity)
                .setDisplayList(platforms)
                .setContentList(contents);
        // Only in fallback mode is a click callback set, routing clicks through the client checks
        // in shareToPlatform.
        if (useFallback) {
            action.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void a(com.umeng.socialize.shareboard.a_2 shareBoardConfig, c snsPlatform) {
                    shareToPlatform(isEmpty, snsPlatform, activity, title, text,
                            imageUrl, bitmap, targetUrl, listener);
                }
            });
        }
        Config.dialog.dismiss();
        action.setListenerList(createShareListener(listener)).open();

    }

    /**
     * 使用备用平台列表时，处理分享面板中选中的平台
     */
    private void shareToPlatform(boolean isEmpty, c snsPlatform, Activity activity,
                                 String title, String text, String imageUrl, Bitmap bitmap,
                                 String targetUrl, DordeRexSDK.OnShareListener listener) {
        String tips = "Please install the %s client";
        // Any language value starting with "zh" picks the Chinese tip and anything else the
        // English one; %s is filled with the string form of the c value.
        int language = UserInfoStore.getLanguage(context).startsWith("zh") ? 1 : 0;
        if (language == 1) {
            tips = "请安装%s客户端";
        }
        // In fallback mode these checks cover absent clients: QQ and SINA are refused only when
        // the content is empty, while WEIXIN, WEIXIN_CIRCLE, FACEBOOK and TWITTER are always
        // refused. listener must be non-null on both branches.
        if (isEmpty && (snsPlatform == c.QQ || snsPlatform == c.SINA)) {
            //没有客户端
            ToastUtils.showCustomTextToast(context, String.format(tips, snsPlatform));
            listener.onFailed("share error: no client");
        } else if (snsPlatform == c.WEIXIN_CIRCLE || snsPlatform == c.WEIXIN || snsPlatform == c.FACEBOOK || snsPlatform == c.TWITTER) {
            //缺少客户端，朋友圈按微信提示
            snsPlatform = snsPlatform == c.WEIXIN_CIRCLE ? c.WEIXIN : snsPlatform;
            ToastUtils.showCustomTextToast(context, String.format(tips, snsPlatform));
            listener.onFailed("share error: no client");
        } else {
            // For example, QQ picked with non-empty text ends up here and is shared directly.
            shareDirect(activity, snsPlatform, title, text, imageUrl, bitmap, targetUrl, listener);
        }
    }

    /**
     * 获取分享的平台
     *
     * @param isEmpty  判断是否分享的内容是空
     * @return 分享的平台数组
     */
    private c[] getSharePlatforms(Activity activity, boolean isEmpty) {
        useFallback = false;
        c[] allPlatform = {c.WEIXIN, c.WEIXIN_CIRCLE, c.SINA, c.QQ, c.QZONE, c.TWITTER, c.FACEBOOK};
        List<c> platforms = new ArrayList<>();
        for (int i = 0; i < allPlatform.length; i++) {
            // QZONE and WEIXIN_CIRCLE are never checked on their own; each is added only right
            // after QQ or WEIXIN. With WEIXIN and QQ installed and non-empty content the list is
            // [WEIXIN, WEIXIN_CIRCLE, QQ, QZONE]; with empty content QZONE is left out.
            if (allPlatform[i] != c.QZONE && allPlatform[i] != c.WEIXIN_CIRCLE
                    && CommonUtils.isPlatformInstalled(activity, allPlatform[i])) {
                platforms.add(allPlatform[i]);
                if (allPlatform[i] == c.QQ) {
                    if (!isEmpty) {
                        platforms.add(c.QZONE);
                    }
                } else if (allPlatform[i] == c.WEIXIN) {
                    platforms.add(c.WEIXIN_CIRCLE);
                    // Configures WeChat again here because initialize only does so when the
                    // client was installed when this singleton was built.
                    configPlatform(c.WEIXIN, "wechat_app_id", "wechat_app_secret");
                }
            }
        }
        // The fallback list is used only when none of the listed clients is installed.
        if (platforms.size() == 0) {
            platforms = addFallbackPlatforms(activity, platforms);
        }
        return platforms.toArray(new c[platforms.size()]);
    }

    private List<c> addFallbackPlatforms(Activity activity, List<c> platforms) {
        useFallback = true;
        // Index 0 gives TWITTER, FACEBOOK, WEIXIN, WEIXIN_CIRCLE; any other index gives WEIXIN,
        // WEIXIN_CIRCLE, SINA, QQ.
        if (UserInfoStore.getLanguageIndex(activity) == 0) {
            platforms.add(c.TWITTER);
            platforms.add(c.FACEBOOK);
            platforms.add(c.WEIXIN);
            platforms.add(c.WEIXIN_CIRCLE);
        } else {
            platforms.add(c.WEIXIN);
            platforms.add(c.WEIXIN_CIRCLE);
            platforms.add(c.SINA);
            platforms.add(c.QQ);
        }
        return platforms;
    }

    /**
     * 创建分享内容数组
     */
    private ShareContent[] buildShareContents(c[] platforms,
                                              String title, String text, String imageUrl, Bitmap bitmap, String targetUrl) {
        ShareContent sinaContent = new ShareContent();
        // With text "Hi" and targetUrl "u" this gives "Hi u"; a null part appears as the word
        // "null".
        sinaContent.mText = text + " " + targetUrl;
        // buildMedia runs once for each of the four content objects, so a local image path is
        // loaded four times whether or not the platform is listed.
        sinaContent.mMedia = buildMedia(imageUrl, bitmap);

        ShareContent twitterContent = new ShareContent();
        twitterContent.mText = text + " " + targetUrl;
        twitterContent.mMedia = buildMedia(imageUrl, bitmap);
        twitterContent.mTargetUrl = targetUrl;

        ShareContent wxGroupContent = new ShareContent();
        // WEIXIN_CIRCLE uses text as both title and text; the title argument is not used for it.
        wxGroupContent.mTitle = text;
        wxGroupContent.mText = text;
        wxGroupContent.mMedia = buildMedia(imageUrl, bitmap);
        wxGroupContent.mTargetUrl = targetUrl;

        ShareContent defaultContent = buildShareContent(title, text, imageUrl, bitmap, targetUrl);

        // contents[i] is the content for platforms[i], and any value not matched below gets
        // defaultContent.
        ShareContent[] contents = new ShareContent[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            if (platforms[i] == c.SINA) {
                contents[i] = sinaContent;
            } else if (platforms[i] == c.TWITTER) {
                contents[i] = twitterContent;
            } else if (platforms[i] == c.WEIXIN_CIRCLE) {
                contents[i] = wxGroupContent;
            } else {
                contents[i] = defaultContent;
            }
        }
        return contents;
    }

    private ShareContent buildShareContent(String title, String text, String imageUrl, Bitmap bitmap, String targetUrl) {
        ShareContent content = new ShareContent();
        content.mTitle = title;
        content.mText = text;
        content.mMedia = buildMedia(imageUrl, bitmap);
        content.mTargetUrl = targetUrl;
        return content;
    }

    /**
     * 判断分享内容是否为空
     */
    private boolean isContentEmpty(String title, String text, String targetUrl) {
        return TextUtils.isEmpty(text) && TextUtils.isEmpty(title) && TextUtils.isEmpty(targetUrl);
    }

    /**
     * 分享到指定平台
     */
    public void shareTo(Activity activity, final DordeRexSDK.Platform platform, String title, String content,
                        String imageUrl, String targetUrl, DordeRexSDK.OnShareListener listener) {

        // DEFAULT opens the share board; other values go through toUmengPlatform, which throws
        // IllegalArgumentException for anything it does not map.
        if (platform == DordeRexSDK.Platform.DEFAULT) {
            shareDefault(activity, title, content, imageUrl, targetUrl, listener);
        } else {
            shareWithPlatform(activity, toUmengPlatform(platform), title, content, imageUrl, targetUrl, listener);
        }

    }

    public void shareWithPlatform(Activity activity, c platform, String title, String content, String imageUrl, String targetUrl, DordeRexSDK.OnShareListener listener) {
        shareDirect(activity, platform, title, content, imageUrl, null, targetUrl, listener);
    }

    public void shareDirect(Activity activity, c platform, String title, String content,
                            String imageUrl, Bitmap bitmap, String targetUrl, DordeRexSDK.OnShareListener listener) {
        // A null platform returns at once without notifying the listener.
        if (platform != null) {
            Config.dialog = new LoadingDialog(activity);
            ShareAction action = new ShareAction(activity);
            // Text per platform matches buildShareContents: SINA gets only "content targetUrl",
            // TWITTER adds title and target URL, and WEIXIN_CIRCLE uses content as its title.
            if (platform == c.SINA) {
                action.withText(content + " " + targetUrl);
            } else if (platform == c.TWITTER) {
                action.withTitle(title)
                        .withText(content + " " + targetUrl)
                        .withTargetUrl(targetUrl);
            } else if (platform == c.WEIXIN_CIRCLE) {
                action.withTitle(content)
                        .withText(content)
                        .withTargetUrl(targetUrl);
            } else {
                action.withTitle(title)
                        .withText(content)
                        .withTargetUrl(targetUrl);
            }
            // One k instance is built for whichever branch ran above.
            action.withMedia(buildMedia(imageUrl, bitmap));
            action.setPlatform(platform)
                    .setCallback(createShareListener(listener))
                    .share();
        }
    }

    /**
     * Each callback checks for a null listener, so passing null simply drops the results.
     */
    private UMShareListener createShareListener(final DordeRexSDK.OnShareListener listener) {
        return new UMShareListener() {
            @Override
            public void onResult(c platform) {
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(c platform, Throwable t) {
                String errMsg = "share error";
                if (t != null) {
                    // For example, a Throwable with message "timeout" gives "share error:timeout".
                    errMsg = errMsg + ":" + t.getMessage();
                }
                if (null != listener) {
                    listener.onFailed(errMsg);
                }
            }

            @Override
            public void onCancel(c platform) {
                if (null != listener) {
                    listener.onCancel();
                }
            }
        };
    }

    /**
     * 构建分享图片
     */
    private k buildMedia(String url, Bitmap bitmap) {
        k image;
        // A given bitmap always takes precedence over url.
        if (bitmap == null) {
            // url must not be null when bitmap is null, or startsWith throws; a url starting with
            // "http" is loaded by the share library, anything else goes through ImageUtils.
            if (url.startsWith("http")) {
                image = new k(context, url);
            } else {
                try {
                    image = new k(context, ImageUtils.loadBitmap(context, url));
                } catch (Exception e) {
                    // Any failure while loading the local image falls back to the app icon, which
                    // is cast to BitmapDrawable to get its bitmap.
                    image = new k(context, ((BitmapDrawable) CommonUtils.getAppIcon(context)).getBitmap());
                }
            }
        } else {
            image = new k(context, bitmap);
        }
        return image;
    }

    /**
     * The host Activity must forward its results here so they reach shareApi; any exception is
     * printed and swallowed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            shareApi.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
    }

    /**
     * Only the INFO_REQUEST success path reads this, so it must be set before login finishes.
     */
    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    /**
     * DordeRexSDK.Platform.DEFAULT and any other unlisted value reach the default branch and
     * throw.
     */
    public static com.umeng.socialize.c.c toUmengPlatform(DordeRexSDK.Platform platform) {
        switch (platform) {
            case WECHAT:
                return c.WEIXIN;
            case WECHAT_CIRCLE:
                return c.WEIXIN_CIRCLE;
            case SINA:
                return c.SINA;
            case QQ:
                return c.QQ;
            case QZONE:
                return c.QZONE;
            case TWITTER:
                return c.TWITTER;
            case FACEBOOK:
                return c.FACEBOOK;
            default:
                throw new IllegalArgumentException("Unknown Platform");
        }
    }

    /**
     * Receives the info map with the login fields merged into it.
     */
    public interface AuthCallback {
        void onAuthSuccess(c platform, Map<String, String> info);
    }
}
