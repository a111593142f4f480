/*
 * Static helpers that build and show the SDK's dialogs and popups, open links or apps, and adjust
 * small views. Most dialogs are a LoginDialog configured through setters and then shown; the
 * confirm dialog chains into a BottomPopup anchored on the calling activity's decor view, with the
 * mode set by the button pressed. The rank and challenge dialogs are reached by reflection on a
 * UIManager class loaded by name, so they only appear when that class and method are found at run
 * time. Link helpers go through openUrl, and app launching falls back to the download page built
 * by UrlBuilder. The only stored state is the last update-prompt time in the user session.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.android.common.Logger;
import com.dorderex.android.common.widget.CornerWebView;
import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.ImageUtils;
import com.dorderex.sdk.android.code.util.ScreenUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.util.ToastUtils;
import com.dorderex.sdk.android.code.widget.CenterDialog;
import com.google.gson.reflect.TypeToken;

import gated.nano.Gated;

import java.lang.reflect.Method;
import java.util.List;

class DialogHelper {

    /**
     * @param update  为null时不显示dialog
     */
    public static void showUpdateDialog(final SdkContext sdkContext, final Gated.AppUpdateAlert update) {
        // The whole body is guarded, so a null update throws on update.compulsory and is
        // swallowed, which is how null ends up showing no dialog.
        try {

            //提示更新(非强制更新时7天只提示一次)
            long lastTime = sdkContext.getUserSession().getValue("last_update_time", Long.valueOf(0L));
            // The window is 7*24*60*60*1000 = 604,800,000 ms; a prompt shown at time T is next
            // shown, unless compulsory, at T + 604,800,000 or later.
            if (update.compulsory || System.currentTimeMillis() >= lastTime + 7 * 24 * 60 * 60 * 1000) {
                LoginDialog dialog = new LoginDialog(sdkContext);
                // Only the cancel button remains, relabelled below as the go-to-update action.
                dialog.hideConfirmButton();
                dialog.setMessageLineSpacing(1.5f);
                dialog.setCancelText(sdkContext.getAppContext().getString(R.string.dorderex_sdk_go_to_update));
                dialog.setTitle(sdkContext.getAppContext().getString(R.string.dorderex_sdk_new_version));
                if (update.compulsory) {
                    // Compulsory updates also lose the close button, leaving the update button as
                    // the only button shown.
                    dialog.hideClose();
                }
                // The time is stored before the dialog shows and for compulsory prompts too, so
                // the 7-day window restarts either way.
                sdkContext.getUserSession().setValue("last_update_time", System.currentTimeMillis());
                dialog.setMessage(update.description);
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the update link; if no activity can handle it, openUrl shows a
                        // toast instead.
                        openUrl(sdkContext.getAppContext(), update.url);
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static void showReloginDialog(final SdkContext sdkContext, final View.OnClickListener loginListener) {
        // Only the confirm button is kept, and it runs loginListener.
        LoginDialog dialog = new LoginDialog(sdkContext);
        dialog.hideCancelButton();
        dialog.setMessageLineSpacing(1.5f);
        dialog.setMessage(sdkContext.getAppContext().getString(R.string.dorderex_sdk_relogin_msg));
        dialog.setConfirmText(sdkContext.getAppContext().getString(R.string.dorderex_sdk_relogin));
        dialog.setTitle(sdkContext.getAppContext().getString(R.string.dorderex_sdk_default_dialog_title));
        dialog.setConfirmListener(loginListener);
        dialog.show();
    }

    public static void showDefaultConfirm(final SdkContext sdkContext, final Activity activity) {
        // Passes no extra listener, so the buttons only open the bottom popup.
        showConfirmDialog(sdkContext, activity, null);
    }

    public static void showConfirmDialog(final SdkContext sdkContext, final Activity activity, final View.OnClickListener listener) {
        try {
            LoginDialog dialog = new LoginDialog(sdkContext);
            dialog.setTitle(sdkContext.getAppContext().getString(R.string.dorderex_sdk_default_dialog_title));
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before the popup opens; the cancel button opens
                    // mode 1 and the confirm button mode 0.
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    // activity must still have a window here; the popup is anchored to its decor
                    // view.
                    showBottomPopup(sdkContext, activity.getWindow().getDecorView(), 1);
                }
            });
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    showBottomPopup(sdkContext, activity.getWindow().getDecorView(), 0);
                }
            });
            dialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the close button plays the close sound; the other two buttons go
                    // straight to the popup.
                    SoundPlayer.getInstance(activity).play(SoundPlayer.CLOSE);
                }
            });
            dialog.show();
            // The open sound plays after show, so an exception from show skips it and lands in the
            // catch.
            SoundPlayer.getInstance(activity).play(SoundPlayer.OPEN);
        } catch (Exception e) {
            // Errors are only logged, with message and cause joined, and the dialog may simply not
            // appear.
            Logger.e(e.getMessage() + e.getCause());
        }
    }

    /**
     * 创建并显示BottomPopup
     *
     * @param sdkContext
     * @param parent
     * @param mode     弹窗类型
     */
    public static BottomPopup showBottomPopup(final SdkContext sdkContext, View parent, int mode) {
        // Always animated; call showBottomPopupWindow directly to choose.
        return showBottomPopupWindow(sdkContext, parent, mode, true);
    }

    /**
     * 创建并显示BottomPopup
     *
     * @param sdkContext
     * @param parent
     * @param mode              弹窗类型
     * @param animated
     */
    public static BottomPopup showBottomPopupWindow(final SdkContext sdkContext, View parent, int mode, boolean animated) {
        BottomPopup popup = new BottomPopup(sdkContext, mode, animated);
        // Anchored at the bottom of parent's window with zero offsets; the popup is returned so
        // the caller can dismiss it.
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return popup;
    }


    public static void setGenderIcon(Context context, int gender, ImageView genderIcon) {
        // 0 hides the icon, 1 shows the woman icon and 2 the man icon; any other value leaves the
        // view as it was.
        switch (gender) {
            case 0:
                genderIcon.setVisibility(View.GONE);
                break;
            case 1:
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.dorderex_sdk_icon_woman));
                break;
            case 2:
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.dorderex_sdk_icon_man));
                break;
        }
    }

    public static void openAppOrFallback(Context context, int platform, String packageName) {
        // Launches the installed app; a launch that throws and a package that is not installed
        // both fall back to the download page for platform.
        if (CommonUtils.isPackageInstalled(context, packageName)) {
            try {
                CommonUtils.launchApp(context, packageName);
            } catch (Exception e) {
                openDefaultUrl(context, platform);
            }
        } else {
            openDefaultUrl(context, platform);
        }
    }

    public static void openDefaultUrl(Context context, int platform) {
        // platform becomes the app parameter of the download URL.
        openUrl(context, UrlBuilder.buildDownloadUrl(context, platform));
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            // BROWSABLE limits the match to activities that accept links, and NEW_TASK lets a
            // non-Activity context such as the application context start it.
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse(url));
            context.startActivity(it);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught here; it becomes a centred toast.
            ToastUtils.showCenterResToast(context, R.string.dorderex_sdk_url_error);
        }
    }

    public static void showRankDialog(SdkContext sdkContext, Agentd.LCRewardsAndRankList lcRankInfo) {
        try {
            //noinspection unchecked
            Class clz = Class.forName("com.dorderex.android.code.UIManager");
            Method method = clz.getMethod("showDefaultRank", SdkContext.class, Agentd.LCRewardsAndRankList.class);
            method.invoke(null, sdkContext, lcRankInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showChallengeDialog(SdkContext sdkContext, int challengeId, List<Agentd.ACChallengeHistory> histories) {
        try {
            //noinspection unchecked
            Class clz = Class.forName("com.dorderex.android.code.UIManager");
            // getRawType gives List.class, the erased type that getMethod matches for the List
            // parameter.
            Method method = clz.getMethod("showDefaultChallenge", SdkContext.class, int.class, new TypeToken<List<Agentd.ACChallengeHistory>>() {
            }.getRawType());
            method.invoke(null, sdkContext, challengeId, histories);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInviteChallengeDialog(SdkContext sdkContext, int targetId, String avatar, String name,
                                                 int challengeGameId, int score) {
        try {
            Class clz = Class.forName("com.dorderex.android.code.UIManager");
            // Parameter types must match the static method's signature exactly, ints as int.class,
            // or getMethod throws and nothing shows.
            Method method = clz.getMethod("showDefaultInviteChallenge", SdkContext.class, int.class, String.class,
                    String.class, int.class, int.class);
            method.invoke(null, sdkContext, targetId, avatar, name, challengeGameId, score);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否支持挑战模式
     *
     * @param sdkContext 上下文
     * @param item    需要处理的view
     * @param flag    处理的类型:1=disable,0=setGone,其他=invisible
     * @return true = 支持挑战模式, false = 不支持挑战模式
     */
    public static boolean checkChallengeSupported(SdkContext sdkContext, View item, int flag) {
        // This setting decides the return value and, when false, how item is changed; when true
        // the item is left untouched.
        boolean isTutorialDone = sdkContext.getSettings().isSupportChallenge();
        if (!isTutorialDone) {
            // Flag 0 hides the item and frees its space, 1 keeps it visible but disabled with the
            // not-supported text, any other value hides it but keeps its space.
            if (flag == 0) {
                item.setVisibility(View.GONE);
            } else if (flag == 1) {
                item.setEnabled(false);
                if (item instanceof Button) {
                    ((Button) item).setText(R.string.dorderex_sdk_not_supported_challenge);
                }
                // A RelativeLayout whose first child is a TextView gets that text replaced and its
                // compound drawables removed; other views are only disabled.
                if (item instanceof RelativeLayout && ((RelativeLayout) item).getChildAt(0) instanceof TextView) {
                    ((TextView) ((RelativeLayout) item).getChildAt(0)).setText(R.string.dorderex_sdk_not_supported_challenge);
                    ((TextView) ((RelativeLayout) item).getChildAt(0)).setCompoundDrawables(null, null, null, null);
                }
            } else {
                item.setVisibility(View.INVISIBLE);
            }
        }
        return isTutorialDone;
    }

    /**
     * 创建Retry Dialog
     *
     * @param sdkContext 上下文
     * @param retryEvent 重试事件
     * @return Retry Dialog
     */
    public static LoginDialog createRetryDialog(SdkContext sdkContext, View.OnClickListener retryEvent, LoginDialog.ConfirmListener dismissEvent) {
        // Returned without being shown, so the caller must call show; confirm runs retryEvent and
        // dismissEvent is registered as the dismiss listener.
        LoginDialog dialog = new LoginDialog(sdkContext);
        dialog.setConfirmText(sdkContext.getAppContext().getString(R.string.dorderex_sdk_retry));
        dialog.setCancelText(sdkContext.getAppContext().getString(R.string.dorderex_sdk_cancel));
        dialog.setTitle(sdkContext.getAppContext().getString(R.string.dorderex_sdk_upload_score_error));
        dialog.setConfirmListener(retryEvent);
        dialog.setDismissListener(dismissEvent);
        return dialog;
    }

    /**
     * 当listview数据为空的时候显示另外一个view
     *
     * @param context 上下文
     * @param lv      要加入空view的listview
     */
    public static void attachEmptyView(Context context, ListView lv) {
        // Needs lv to have a ViewGroup parent; the TextView is appended to it and ListView shows
        // it in place of the list while the adapter is empty.
        TextView empty = new TextView(context);
        //RelativeParms, width,height
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The centring rule only applies when the parent is a
        // RelativeLayout.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        empty.setText(R.string.dorderex_sdk_not_have_message);
        empty.setTextSize(12);
        empty.setTextColor(context.getResources().getColor(R.color.dorderex_sdk_lbs_near_name_text));
        empty.setLayoutParams(lp);

        //add to parent view
        ViewGroup parent = (ViewGroup) lv.getParent();
        parent.addView(empty);
        lv.setEmptyView(empty);
    }

    public static void showIdentityVerificationDialog(SdkContext sdkContext, IdentityVerificationDialog.OnVerifyListener listener) {
        IdentityVerificationDialog dialog = new IdentityVerificationDialog(sdkContext);
        dialog.setOnVerifyListener(listener);
        dialog.show();
    }

    /**
     * 显示广告弹窗
     *
     * @param activity
     * @param url
     */
    public static void showAdWebView(final Activity activity, final String url) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dorderex_sdk_view_ad_webview,
                null);
        CornerWebView webView = (CornerWebView) view
                .findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and the app cache are turned on for the ad page before url is loaded.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);

        final ImageButton closeBtn = (ImageButton) view
                .findViewById(R.id.ibtn_close);

        RelativeLayout dialogBody = (RelativeLayout) view
                .findViewById(R.id.layout_dialog_body);
        float widthRatio = 0.93f;

        float heightRatio;


        // A URL built by UrlBuilder.buildA2dUrl with c set to game1 contains "c=game1" and gets
        // the shorter 0.77 height ratio; every other URL gets 0.81.
        if (url.contains("c=game1")) { //游戏打开
            heightRatio = 0.77f;
        } else {
            heightRatio = 0.81f;
        }

        // Returns width then height in pixels for the ratios; the body layout and the web view's
        // rounded corners use the same pair.
        int[] wxhSize = ScreenUtils.getAdaptedSize(activity, widthRatio, heightRatio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                wxhSize[0], wxhSize[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        dialogBody.setLayoutParams(params);

        // Corner radius is 10 dp converted to pixels.
        webView.setCornerSize(wxhSize[0], wxhSize[1],
                ScreenUtils.dpToPx(activity, 10));

        final CenterDialog dialog = new CenterDialog(activity);
        dialog.setContentView(view);

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * 以大图形式显示头像
     *
     * @param context Activity Context
     * @param avatar  大图地址
     */
    public static void showLargeAvatar(Context context, String avatar) {
        // Null or empty avatar opens nothing; otherwise the viewer receives it under the "avatar"
        // extra, with NEW_TASK so any context can start it.
        if (!TextUtils.isEmpty(avatar)) {
            Intent intent = new Intent(context, LargeAvatarActivity.class);
            intent.putExtra("avatar", avatar);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 创建dialog横向显示item
     *
     * @param ctx     上下文
     * @param url     头像地址或者其他显示地址
     * @param text    显示的文本
     * @param isEmpty 是否为空的横向显示item
     * @param clk     对头像部分的click事件
     */
    public static View createHorizontalItem(Context ctx, String url, String text, boolean isEmpty,
                                            View.OnClickListener clk) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dorderex_sdk_view_default_horizontal_items, null);
        ImageView icon = (ImageView) v.findViewById(R.id.iv_icon);
        TextView tv = (TextView) v.findViewById(R.id.tv_text);
        // Zero width with weight 1 makes the items share a horizontal LinearLayout row equally.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        param.gravity = Gravity.CENTER;
        v.setLayoutParams(param);
        if (!isEmpty) {
            // Filled items load url with the default options and send clicks on the icon only to
            // clk.
            ImageUtils.getImageLoader(ctx).displayImage(url, icon, ImageUtils.getDefaultOptions(ctx));
            icon.setOnClickListener(clk);
            tv.setText(text);
        } else {
            // Empty items load an empty URI with options whose drawable is the item background,
            // get a single-space text and no click handler.
            ImageUtils.getImageLoader(ctx).displayImage("", icon, ImageUtils.getOptions(ctx, R.drawable.dorderex_sdk_bg_horizontal_item));
            tv.setText(" ");
        }
        return v;
    }

}
