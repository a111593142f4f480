/*
 * Drives the home screen: it inflates the layout, fills the name, avatar and coin views from
 * getUserInfo(), and switches between a guest block with login and register buttons and a
 * signed-in user block. refreshUserInfo is the usual entry point. It sets the text and images,
 * picks the block by the guest flag, and then starts the star animation. stopStarAnimation
 * reverses the animation and resets starsAnimated, so the next start behaves like a first one. All
 * clicks land in onClick, which plays a button sound, handles the login, register, close and
 * avatar buttons directly, and sends signed-in users to LBSActivity with a page index, a request
 * code and a matching entry animation.
 */
package com.dorderex.sdk.android.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.SdkContext;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.util.AnimationHelper;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.widget.CircleImageView;

/**
 * 游戏首页面
 *
 */
class HomePageView extends UserProfileView implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nameText;
    private TextView coinText;
    private View bossLayout;
    private View nearLayout;
    private View shakeLayout;
    private View loginButton;
    private View registeredButton;
    private ImageButton closeButton;
    private ImageView antImage;
    private View loginTip;
    /**
     * True after the first startStarAnimation call and false again after stopStarAnimation.
     */
    private boolean starsAnimated = false;

    public HomePageView(SdkContext sdkContext) {
        super(sdkContext);
    }

    @Override
    protected void initLayout(Context context) {
        // Inflates into this view itself, so the findViewById calls that follow search the
        // children just added; run before this line, they would return null.
        LayoutInflater.from(context).inflate(R.layout.dorderex_sdk_view_home_page, this);
        avatarView = (CircleImageView) findViewById(R.id.iv_user);
        nameText = (TextView) findViewById(R.id.tv_user_name);
        coinText = (TextView) findViewById(R.id.tv_coin);
        bossLayout = findViewById(R.id.layout_boss);
        nearLayout = findViewById(R.id.layout_near);
        shakeLayout = findViewById(R.id.layout_shake);
        loginButton = findViewById(R.id.btn_login);
        registeredButton = findViewById(R.id.btn_registered);
        closeButton = (ImageButton) findViewById(R.id.btn_home_close);
        antImage = (ImageView) findViewById(R.id.iv_ant);
        loginTip = findViewById(R.id.login_tip);
        // One listener, this view, serves all seven clickable views; onClick tells them apart by
        // view id.
        loginButton.setOnClickListener(this);
        registeredButton.setOnClickListener(this);
        bossLayout.setOnClickListener(this);
        nearLayout.setOnClickListener(this);
        shakeLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * 设置用户名
     *
     * @param nickName 用户名
     */
    public void setUserName(String nickName) {
        nameText.setText(nickName);
    }

    /**
     * 设置图像
     *
     * @param avatarUrl 头像链接
     */
    public void setAvatar(String avatarUrl) {
        // Loads the image into the circular avatar view through the inherited imageLoader, using
        // the inherited displayOptions.
        imageLoader.displayImage(avatarUrl, avatarView, displayOptions);
    }

    /**
     * 显示登录与注册栏目
     */
    public void showGuestLayout() {
        // Hides the signed-in block and the play-game image and shows the login block;
        // showUserLayout sets each of these visibilities the opposite way.
        findViewById(R.id.layout_user).setVisibility(View.GONE);
        findViewById(R.id.layout_login).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_play_game).setVisibility(View.GONE);
        // Animations are cleared before the visibility change, so each switch leaves the ant image
        // and the login tip still rather than mid-animation.
        antImage.clearAnimation();
        antImage.setVisibility(View.VISIBLE);
        loginTip.clearAnimation();
        loginTip.setVisibility(View.VISIBLE);
    }

    /**
     * 显示用户栏目
     */
    public void showUserLayout() {
        findViewById(R.id.layout_user).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_login).setVisibility(View.GONE);
        findViewById(R.id.iv_play_game).setVisibility(View.VISIBLE);
        antImage.clearAnimation();
        antImage.setVisibility(View.GONE);
        loginTip.clearAnimation();
        loginTip.setVisibility(View.GONE);
    }

    /**
     * 设置金币数量
     *
     * @param count 数量
     */
    public void setCoinCount(int count) {
        // Guests and users use different views: a guest with count 5 sees " + 5" in tv_coin_text,
        // while a user sees "5" in coinText.
        if (getUserInfo().guest) {
            ((TextView) findViewById(R.id.tv_coin_text)).setText(" + " + count);
        } else {
            coinText.setText("" + count);
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // The name, avatar and coins are filled first and the block is chosen by the guest flag;
        // the star animation starts only after the visible block is set.
        UserInfo userInfo = getUserInfo();
        //显示用户信息
        setUserName(userInfo.nickname);
        setAvatar(userInfo.avatar);
        setCoinCount(userInfo.credit);
        //判断并显示栏目
        if (!userInfo.guest) {
            showUserLayout();
        } else {
            showGuestLayout();
        }
        //显示星星动画
        startStarAnimation();
    }

    /**
     * 显示星星动画
     */
    public void startStarAnimation() {
        // The stars start on every call; only the flag below is limited to one change per
        // start-stop cycle.
        toggleStars(true);
        // The guest flag comes from sdkContext.getCurrentUser() here, not from getUserInfo().
        // starsAnimated is passed before it is set, so the first call sees false and every later
        // call sees true until stopStarAnimation resets it.
        AnimationHelper.animateState(
                sdkContext.getCurrentUser().guest,
                starsAnimated,
                loginTip,
                antImage);
        // Repeated calls leave the flag true; only stopStarAnimation clears it.
        if (!starsAnimated) {
            starsAnimated = true;
        }
    }

    /**
     * 开启或关闭星星动画
     */
    private void toggleStars(boolean start) {
        // Each of the ten star views is looked up on every call, by the id that helper.getId
        // returns for its name; none are cached.
        ImageView starA1 = (ImageView) findViewById(helper.getId("iv_star_a1"));
        ImageView starA2 = (ImageView) findViewById(helper.getId("iv_star_a2"));
        ImageView starA3 = (ImageView) findViewById(helper.getId("iv_star_a3"));
        ImageView starB1 = (ImageView) findViewById(helper.getId("iv_star_b1"));
        ImageView starB2 = (ImageView) findViewById(helper.getId("iv_star_b2"));
        ImageView starB3 = (ImageView) findViewById(helper.getId("iv_star_b3"));
        ImageView starB4 = (ImageView) findViewById(helper.getId("iv_star_b4"));
        ImageView starC1 = (ImageView) findViewById(helper.getId("iv_star_c1"));
        ImageView starC2 = (ImageView) findViewById(helper.getId("iv_star_c2"));
        ImageView starC3 = (ImageView) findViewById(helper.getId("iv_star_c3"));
        // true starts all ten stars together in one AnimationHelper.animateLights call; false
        // clears each star separately.
        if (start) {
            AnimationHelper.animateLights(starA1, starA2, starA3, starB1, starB2, starB3, starB4, starC1, starC2, starC3);
        } else {
            starA1.clearAnimation();
            starA2.clearAnimation();
            starA3.clearAnimation();
            starB1.clearAnimation();
            starB2.clearAnimation();
            starB3.clearAnimation();
            starB4.clearAnimation();
            starC1.clearAnimation();
            starC2.clearAnimation();
            starC3.clearAnimation();
        }
    }

    /**
     * 停止星星动画
     */
    public void stopStarAnimation() {
        // Clears the star animations, then resets the flag so the next startStarAnimation call
        // passes false again.
        toggleStars(false);
        starsAnimated = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ((BaseActivity) getContext()).playSound(SoundPlayer.BUTTON);
        if (id == R.id.btn_login) {
            // 0 and 1 select the login and register variants of the bottom popup. Each handled
            // button returns at once, so only the three feature layouts reach the guest check.
            DialogHelper.showBottomPopup(sdkContext, getRootView(), 0);
            return;
        } else if (id == R.id.btn_registered) {
            DialogHelper.showBottomPopup(sdkContext, getRootView(), 1);
            return;
        } else if (id == R.id.btn_home_close) {
            ((HomeActivity) getContext()).onClick(v);
            return;
        } else if (id == R.id.iv_user) {
            DialogHelper.showLargeAvatar(getContext(), getUserInfo().avatar);
            return;
        }
        // A guest who taps a feature layout gets a confirm dialog instead of LBSActivity.
        if (getUserInfo().guest) {
            DialogHelper.showDefaultConfirm(sdkContext, (Activity) getContext());
            return;
        }
        Intent intent = new Intent(getContext(), LBSActivity.class);
        // type serves as both the request code and the transition choice: boss gives index 1 and
        // type 0, near gives index 2 and type 1, shake gives index 3 and type 2.
        int type = 0;
        //老板键
        if (id == R.id.layout_boss) {
            intent.putExtra("index", 1);
        }
        //附近玩家
        if (id == R.id.layout_near) {
            intent.putExtra("index", 2);
            type = 1;
        }
        //超级摇一摇
        if (id == R.id.layout_shake) {
            intent.putExtra("index", 3);
            type = 2;
        }
        intent.putExtra("isHome", true);
        // The double-click check guards both the activity start and the transition, so a quick
        // second tap opens nothing.
        if (!((BaseActivity) getContext()).isDoubleClick()) {
            ((Activity) getContext()).startActivityForResult(intent, type);
            playPageTransition(type);
        }
    }

    /**
     * 页面切换动画
     *
     * @param targetPage 跳转到哪个页面
     */
    private void playPageTransition(int targetPage) {
        // Example: type 1 picks dorderex_sdk_near_in_anim, while any value outside 0 to 2 keeps
        // the default animation. The exit animation is always 0.
        int resId = R.anim.dorderex_sdk_default_anim;
        switch (targetPage) {
            case 0:
                resId = R.anim.dorderex_sdk_boss_in_anim;
                break;
            case 1:
                resId = R.anim.dorderex_sdk_near_in_anim;
                break;
            case 2:
                resId = R.anim.dorderex_sdk_shake_in_anim;
                break;
        }
        ((Activity) getContext()).overridePendingTransition(resId, 0);
        ((BaseActivity) getContext()).playSound(SoundPlayer.OPEN);
    }

    /**
     * 显示页面功能按钮提示动画
     */
    public void showPageHint(int which) {
        View targetView = null;
        // which uses the same 0 to 2 numbering as the transition types; any other value leaves
        // targetView null when it is passed to AnimationHelper.pulse.
        switch (which) {
            case 0:
                targetView = findViewById(R.id.iv_boss);
                break;
            case 1:
                targetView = findViewById(R.id.iv_near);
                break;
            case 2:
                targetView = findViewById(R.id.iv_shake);
                break;
        }
        AnimationHelper.pulse(targetView);
    }

}
