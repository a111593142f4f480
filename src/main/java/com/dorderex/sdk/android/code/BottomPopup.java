/*
 * Shows a full-screen bottom sheet that offers the SDK's own login or signup, chosen by the mode
 * given at construction, plus Weibo or Facebook sign-in. A tap on any button dismisses the popup
 * first. The SDK button opens LoginActivity or RegisteredActivity. The social buttons register an
 * auth callback with SocialShareManager and hand the returned info map to LoginManager. A tap
 * above the panel closes the popup.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.util.AnimationHelper;
import com.umeng.socialize.c.c;

import java.util.Map;

/**
 * PopupWindow的方式弹出，从底部划出
 */
class BottomPopup extends PopupWindow implements View.OnClickListener {

    public static final int MODE_LOGIN = 0;
    public static final int MODE_SIGNUP = 1;

    private Activity activity;
    private View contentView;
    private TextView dorderexButton;
    private TextView weiboButton;
    private TextView facebookButton;

    private int mode;
    private View backgroundView;
    private boolean animated;
    private SdkContext host;

    public BottomPopup(SdkContext host, int mode){
        this(host, mode, true);
    }

    /**
     * The popup is built from the SdkContext's current activity, so it must be created while that
     * activity is set. With animation on, the background fades in at show time; without it, the
     * background is made visible here because no fade will run.
     */
    public BottomPopup(SdkContext host, int mode, boolean animated) {
        super(host.getCurrentActivity());

        this.host = host;
        this.activity = host.getCurrentActivity();
        this.mode = mode;
        this.animated = animated;
        initView(host.getCurrentActivity());

        // 设置可以获取焦点
        setFocusable(true);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);

        if(animated){
            setAnimationStyle(R.style.umeng_socialize_shareboard_animation);
        }else{
            backgroundView.setVisibility(View.VISIBLE);
        }

        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // An ACTION_UP whose y lies above the top of the panel layout counts as a tap
                // outside and dismisses the popup. Every touch is consumed by returning true.
                int height = contentView.findViewById(R.id.layout_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                    dismiss();
                }
                return true;
            }
        });
    }


    private void initView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        this.contentView = inflater.inflate(R.layout.dorderex_sdk_view_login_popup_window, null);
        this.dorderexButton = (TextView)contentView.findViewById(R.id.tv_dorderex);
        this.weiboButton = (TextView)contentView.findViewById(R.id.tv_weibo);
        this.facebookButton = (TextView)contentView.findViewById(R.id.tv_facebook);
        this.backgroundView = contentView.findViewById(R.id.background);

        dorderexButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        facebookButton.setVisibility(View.VISIBLE);

        // 设置弹出窗体的View
        setContentView(contentView);

        // Any mode other than MODE_LOGIN shows the signup label.
        if(mode == MODE_LOGIN){
            dorderexButton.setText(R.string.dorderex_sdk_login_now);
        }else{
            dorderexButton.setText(R.string.dorderex_sdk_signup_now);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();

        Class cls = null;

        if (id == R.id.tv_dorderex) {
            Intent intent = new Intent();
            switch (mode){
                case MODE_LOGIN:
                    intent.setClass(activity, LoginActivity.class);
                    cls = LoginActivity.class;
                    break;
                case MODE_SIGNUP:
                    intent.setClass(activity, RegisteredActivity.class);
                    cls = RegisteredActivity.class;
                    break;
            }
            activity.startActivity(intent);
            // finishTo receives the same class that was just started. A host that is not a
            // BaseActivity is left as it is.
            if(activity instanceof BaseActivity){
                ((BaseActivity)activity).finishTo(cls);
            }
        } else { // 第三方登录

            SocialShareManager social = SocialShareManager.getInstance(activity);

            // The callback is registered before the social login starts, so that the login result
            // is routed to loginVia.
            social.setAuthCallback(new SocialShareManager.AuthCallback() {

                @Override
                public void onAuthSuccess(c platform, Map<String, String> infoMap) {
                    // A platform equal to c.FACEBOOK maps to type 3, and any other platform, such
                    // as Weibo here, maps to type 2. That type goes to LoginManager together with
                    // the info map.
                    int type = (platform == c.FACEBOOK) ? 3 : 2;
                    loginVia(type, infoMap);
                }
            });

            // Any id other than tv_dorderex and tv_weibo falls through to Facebook login.
            if (id == R.id.tv_weibo) {
                social.loginSina(activity);
            } else {
                social.loginFacebook(activity);
            }
        }
    }

    /**
     * 完成第三方登录
     */
    private void loginVia(int type, Map<String, String> infoMap) {
        // A new LoginManager is created for each result and is bound to the same SdkContext as the
        // popup.
        LoginManager loginManager = new LoginManager(host);
        loginManager.handleOAuthResult(type, infoMap);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y){
        // The background fade starts just before the window is shown, and only in animated mode.
        if(animated){
            AnimationHelper.fadeInLate(backgroundView);
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
