/*
 * Runs a four-tab screen (home, mail, recommend, profile) whose pages sit in a ViewPager and are
 * switched by a RadioGroup. The tab constants serve as indexes into pages, into tabGroup's
 * children and into the pager. centerInitView reads the starting tab from the intent, binds the
 * views, builds the pages and checks the starting tab. Later tab changes go through the RadioGroup
 * listener. Tab changes away from the profile page, the close button and finish() all go through
 * runWithCheck, so the profile page can ask for confirmation first. In debug builds the version
 * label shows diagnostics and the network delay reported to onSuccess/onError.
 */
package com.dorderex.sdk.android.code;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.model.UserInfo;
import com.dorderex.sdk.android.code.util.AnimationHelper;
import com.dorderex.sdk.android.code.util.CommonUtils;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.dorderex.sdk.android.code.widget.MessageDialog;

import gated.nano.Gated;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：首页,消息,推荐,我的.
 */
public class HomeActivity extends BaseActivity implements IConnectListener.OnConnectListener {
    /**
     * The tab numbers must follow the order in which createPages adds pages and the order of the
     * radio buttons, because one number indexes pages, tabGroup children and pager items.
     */
    public static final int TAB_HOME = 0;
    private static final int TAB_EMAIL = 1;
    static final int TAB_RECOMMEND = 2;
    private static final int TAB_MINE = 3;

    /**
     * Intent extra keys. EXTRA_IS_SHOW and EXTRA_SHOW_TYPE drive showPopupIfNeeded, EXTRA_IS_MAIN
     * chooses the background and EXTRA_INDEX sets the starting tab.
     */
    static final String EXTRA_IS_SHOW = "is_show";
    static final String EXTRA_SHOW_TYPE = "show_type";
    static final String EXTRA_IS_MAIN = "is_main";
    static final String EXTRA_INDEX = "index";

    private ViewPager pager;
    private RadioGroup tabGroup;
    private TextView versionText;
    /**
     * Holds the bottom popup returned by DialogHelper so onPause can dismiss it. It stays null
     * until the popup has been shown.
     */
    private BottomPopup popupHandle;
    private List<View> pages;

    /*
     * 用于判断是否已经弹出过底部弹窗
     */
    private boolean popupShown = false;
    /**
     * Makes showCreditDialog show its dialog at most once per activity, even though the method is
     * public and can be called again.
     */
    private boolean creditShown = false;
    /**
     * 当前选中的 tab 下标
     */
    private int currentTab = TAB_HOME;
    /**
     * Set in centerInitView. onDestroy clears it only while it still points at this object, so
     * destroying an older activity does not wipe a newer one's reference.
     */
    private static HomeActivity instance;

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void centerInitView() {
        instance = this;
        setContentView(R.layout.dorderex_sdk_activity_home);
        pages = new ArrayList<>();
        // The value is used directly as an index into pages and tabGroup's children, so it must be
        // 0 to 3.
        currentTab = getIntent().getIntExtra(EXTRA_INDEX, TAB_HOME);

        // findViews must run before setupViews, which uses versionText, tabGroup and pager.
        findViews();
        setupViews();

    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        versionText = (TextView) findViewById(R.id.tv_version);
        closeButton = (RelativeLayout) findViewById(R.id.ibtn_close);
        closeButton.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.view_pager);
        tabGroup = (RadioGroup) findViewById(R.id.rg_table_bar);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_dialog_body);
    }

    private void setupViews() {
        showBackground();
        // The "credit" extra defaults to -1, and any negative value shows no dialog.
        showCreditDialog(getIntent().getIntExtra("credit", -1));
        initVersionText();

        // The pages must exist before setupPager, the lbs_index hint and selectTab, because all
        // three read the pages list.
        createPages();
        setupPager();
        // The "lbs_index" extra defaults to -1, meaning it was not sent; any value of 0 or more is
        // passed to the home page hint.
        if (getIntent().getIntExtra("lbs_index", -1) >= 0) {
            ((HomePageView) pages.get(TAB_HOME)).showPageHint(
                    getIntent().getIntExtra("lbs_index", -1));
        }
        // The starting tab is checked before the listener below is registered, so this first check
        // plays no sound and skips the guest check. The pager was already positioned by
        // setupPager.
        selectTab(currentTab);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // blockLockedTab returns true when the profile page has unsaved changes and
                // another tab was picked. The requested tab is then checked again only after the
                // user confirms.
                if (!blockLockedTab(checkedId)) {
                    if (checkedId == R.id.rb_home) {
                        switchToPage(TAB_HOME);
                    } else if (checkedId == R.id.rb_recommend) {
                        switchToPage(TAB_RECOMMEND);
                    } else {
                        // Guests get a confirm dialog and the previous tab is checked again. That
                        // check fires this listener again for the old tab, and return skips the
                        // title and sound for the rejected tab.
                        if (getCurrentUser().guest) { // 游客不能进入消息、我的
                            DialogHelper.showDefaultConfirm(HomeActivity.this, HomeActivity.this);
                            ((RadioButton) tabGroup.getChildAt(currentTab)).setChecked(true);
                            return;
                        }

                        if (checkedId == R.id.rb_email) {
                            switchToPage(TAB_EMAIL);
                        } else if (checkedId == R.id.rb_mine) {
                            switchToPage(TAB_MINE);
                        }
                    }

                    // The title and click sound are applied only after a tab change has been
                    // accepted.
                    updateTitleBar();
                    playSound(SoundPlayer.BUTTON);
                }
            }
        });

        setupVersionLongClick();
    }

    /**
     * Shows the dialog only for credit 0 or above, and only the first time it succeeds.
     */
    public void showCreditDialog(int credit) {
        if (credit >= 0 && !creditShown) {
            LoginDialog dialog = new LoginDialog(this);
            dialog.hideCancelButton();
            dialog.setConfirmText(getString(R.string.dorderex_sdk_confirm));
            dialog.showCredit(credit);
            dialog.show();
            creditShown = true;
        }
    }

    /**
     * On the main entry the base class applies the background. Otherwise the background view is
     * shown with any running animation cleared.
     */
    private void showBackground() {
        if (getIntent().getBooleanExtra(EXTRA_IS_MAIN, false)) {
            applyBackground();
        } else {
            findViewById(R.id.background).clearAnimation();
            findViewById(R.id.background).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The version label starts hidden; switchToPage shows it only on the profile tab.
     */
    private void initVersionText() {
        // 设置版本号
        versionText.setVisibility(View.GONE);
        versionText.setText(String.format("v%s", SdkConfig.VERSION_NAME));
    }

    private void setupVersionLongClick() {
        // Only in debug mode: a long press shows a diagnostic dialog, and a click reaches onClick,
        // which measures network delay. Without debug the label gets no listeners.
        if (getSettings().isDebug()) {
            versionText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MessageDialog dialog = new MessageDialog(HomeActivity.this);
                    dialog.hideGoneButton();
                    dialog.setTitle("相关信息");
                    UserInfo user = getCurrentUser();
                    dialog.setContent(String.format(
                            "Game id:%s\n用户id:%s\n当前为:%s\n设备号:%s\n系统语言:%s\n时区:%s\n",
                            getSettings().getGameId(),
                            user.uid,
                            user.guest ? "游客登录" : "账号登录",
                            CommonUtils.getDeviceId(HomeActivity.this),
                            CommonUtils.getLocaleTag(),
                            CommonUtils.getTimeZoneName()));
                    dialog.show();
                    return true;
                }
            });

            versionText.setOnClickListener(this);
        }
    }

    /**
     * tab is the checked radio button id, not a tab index. When the profile page has unsaved
     * changes, the profile tab is checked again and the requested tab is checked only from the
     * action that runWithCheck runs after confirmation.
     */
    private boolean blockLockedTab(final int tab) {
        boolean blocked = false;
        if (tab != R.id.rb_mine && ((MinePage) pages.get(TAB_MINE)).hasChanges()) {
            ((MinePage) pages.get(TAB_MINE)).setSkipReload(false);
            ((RadioButton) tabGroup.getChildAt(TAB_MINE)).setChecked(true);
            runWithCheck(new PendingAction() {
                @Override
                public void run() {
                    ((RadioButton) tabGroup.findViewById(tab)).setChecked(true);
                }
            });
            blocked = true;
        }
        return blocked;
    }

    /**
     * add(index, view) is called in ascending index order, so each page lands at its constant.
     * fillUserData reads the home and mail pages, so it runs last.
     */
    private void createPages() {
        HomePageView homePage = new HomePageView(this);
        pages.add(TAB_HOME, homePage);

        EmailPage emailPage = new EmailPage(this);
        pages.add(TAB_EMAIL, emailPage);

        RecommendView recommendPage = new RecommendView(this);
        pages.add(TAB_RECOMMEND, recommendPage);

        MinePage minePage = new MinePage(this);
        pages.add(TAB_MINE, minePage);

        fillUserData();
    }

    /*
     * 检测是否已经登录，来填不同的数据
     */
    public void fillUserData() {
        // A user counts as logged in only when uid is non-zero and guest is false. For example,
        // uid 0 with guest false still gets the guest layout. Only logged-in users load mail.
        UserInfo user = getCurrentUser();
        if (user.uid != 0 && !user.guest) { // 已登录，填入头像、名字、积分等
            showLoggedInUser(user);
        } else { // 未登录，显示游客登录
            showGuestUser(user);
        }
    }

    private void showGuestUser(UserInfo user) {
        HomePageView page = ((HomePageView) pages.get(TAB_HOME));
        page.showGuestLayout();
        fillUserHeader(page, user);
    }

    private void showLoggedInUser(UserInfo user) {
        HomePageView page = ((HomePageView) pages.get(TAB_HOME));
        page.showUserLayout();
        fillUserHeader(page, user);
        ((EmailPage) pages.get(TAB_EMAIL)).loadMails();
    }

    private void fillUserHeader(HomePageView page, UserInfo user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.nickname)) {
                page.setUserName(user.nickname);
            } else {
                page.setUserName(getString(R.string.dorderex_sdk_default_name));
            }
            page.setAvatar(user.avatar);
            page.setCoinCount(user.credit);
        } else {
            page.setUserName(getString(R.string.dorderex_sdk_default_name));
            page.setAvatar(
                    "drawable://" + R.drawable.dorderex_sdk_home_icon_default_user);
            page.setCoinCount(0);
        }
    }

    private void setupPager() {
        pager.setAdapter(new ViewPagerAdapter(pages));
        // Passing false moves to the starting tab without a scroll animation.
        pager.setCurrentItem(currentTab, false);
    }

    /**
     * 选中指定的 TAB
     * @param position TAB 页数
     */
    public void selectTab(int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        // Once the listener exists, checking the button runs the switch through it. If the button
        // is already checked, no change fires. The title is set here as well, so the starting
        // selection, made before the listener exists, also gets its title.
        updateTitleBar();
    }

    private void switchToPage(final int page) {
        // currentTab is set first because updateTitleBar, called by the listener right after,
        // reads it.
        currentTab = page;
        switch (page) {
            case TAB_HOME:
                versionText.setVisibility(View.GONE);
                ((HomePageView) pages.get(TAB_HOME)).refreshUserInfo();
                break;
            case TAB_EMAIL:
                versionText.setVisibility(View.GONE);
                break;
            case TAB_RECOMMEND:
                versionText.setVisibility(View.GONE);
                break;
            case TAB_MINE:
                // The profile tab is the only tab that shows the version label.
                versionText.setVisibility(View.VISIBLE);
                ((MinePage) pages.get(TAB_MINE)).resetState();
                break;
            default:
                break;
        }
        pager.setCurrentItem(page, false);
    }

    private void updateTitleBar() {
        // Every page is cast to UserProfileView, so each page added in createPages must be one.
        // The home tab hides the title bar and the tab line, and the other tabs show them.
        titleView.setText(((UserProfileView) pages.get(currentTab)).getTitle());

        if (currentTab == TAB_HOME) {
            findViewById(R.id.tab_line).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tab_line).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share manager as well as the base class.
        SocialShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the home page hint for the "lbs_index" returned in data, defaulting to 0. data must
     * not be null.
     */
    @Override
    protected void onCustomResult(int requestCode, int resultCode, Intent data) {
        ((HomePageView) pages.get(TAB_HOME)).showPageHint(data.getIntExtra("lbs_index", 0));
    }

    @Override
    protected void onCreditUpdated() {
        // A credit change refreshes only the home page header.
        fillUserHeader((HomePageView) pages.get(TAB_HOME), getCurrentUser());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // popupShown stays true after this dismiss, so the popup does not come back when focus
        // returns.
        if (popupHandle != null) {
            popupHandle.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.debug("onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        // Focus can be regained many times, for example after dialogs close or on resume. The
        // popup is guarded by its flag, while the star animation restarts on every gain.
        if (hasFocus) {
            showPopupIfNeeded();

            ((HomePageView) pages.get(TAB_HOME)).startStarAnimation();
        }
    }

    /**
     * 进入主页面时判断是否弹出底部弹窗.
     */
    private void showPopupIfNeeded() {
        // The popup appears only when the EXTRA_IS_SHOW extra is true, and only once. Its type
        // defaults to 0.
        if (getIntent().getBooleanExtra(EXTRA_IS_SHOW, false) && !popupShown) {
            int type = getIntent().getIntExtra(EXTRA_SHOW_TYPE, 0);
            popupHandle = DialogHelper.showBottomPopupWindow(this,
                    getWindow().getDecorView(), type, false);
            popupShown = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every click, before the view id is checked.
        playSound(SoundPlayer.BUTTON);
        if (v.getId() == R.id.ibtn_close || v.getId() == R.id.btn_home_close) {
            // Closing goes through runWithCheck, so unsaved profile changes are confirmed before
            // exitHome runs.
            runWithCheck(new PendingAction() {
                @Override
                public void run() {
                    exitHome();
                }
            });
        }

        if (v.getId() == R.id.tv_version) {
            // The label stays disabled until onSuccess or onError enables it again, which allows
            // one delay request at a time. The text is reset to the plain version while waiting.
            versionText.setEnabled(false);
            versionText.setText(String.format("v%s", SdkConfig.VERSION_NAME));
            ServerApi.getNetDelay(this, this);
        }
    }

    public void exitHome() {
        /*
         * 退出时关闭背景动画
         */
        findViewById(R.id.background).clearAnimation();
        // The background animation is stopped and the view hidden before finish, and the exit
        // animation replaces the default transition.
        findViewById(R.id.background).setVisibility(View.GONE);
        finish();
        overridePendingTransition(0, R.anim.dorderex_sdk_home_out_anim);
        playSound(SoundPlayer.CLOSE);
    }

    @Override
    protected void onImagePicked(String path) {
        ((MinePage) pages.get(TAB_MINE)).setAvatarUrl(path);
    }

    @Override
    protected void onUploadSuccess(String avatar) {
        ((MinePage) pages.get(TAB_MINE)).submitProfile(avatar, "", null);
    }

    @Override
    protected void onImageBytesReady(String name, byte[] data) {
        ((MinePage) pages.get(TAB_MINE)).submitProfile("", name, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The current item is read before super runs. The tab is then checked again with volume 0,
        // so any sound the listener plays is silent.
        int prePage = pager.getCurrentItem();

        super.onConfigurationChanged(newConfig);

        // 防止声音重复播放
        SoundPlayer.getInstance(this).setVolume(0);
        ((RadioButton) tabGroup.getChildAt(prePage)).setChecked(true);
        SoundPlayer.getInstance(this).setVolume(1);
        if (prePage == TAB_HOME) {
            ((HomePageView) pages.get(TAB_HOME)).startStarAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the static still refers to this activity.
        if (instance == this) {
            instance = null;
        }
    }

    public void setBubbleVisible(boolean visible) {
        // Animations on both views are cleared first. Showing makes view_bubble visible and plays
        // the entrance on tv_bubble; hiding sets both views to GONE.
        findViewById(R.id.view_bubble).clearAnimation();
        findViewById(R.id.tv_bubble).clearAnimation();
        if (visible) {
            findViewById(R.id.view_bubble).setVisibility(View.VISIBLE);
            AnimationHelper.playEntrance(findViewById(R.id.tv_bubble));
        } else {
            findViewById(R.id.view_bubble).setVisibility(View.GONE);
            findViewById(R.id.tv_bubble).setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Every finish, including the one from exitHome, waits for the profile page check.
        // HomeActivity.super.finish() inside the action does the real finish, and the close
        // broadcast is sent only if the activity is not already finishing.
        runWithCheck(new PendingAction() {
            @Override
            public void run() {
                ((HomePageView) pages.get(TAB_HOME)).stopStarAnimation();
                if (!isFinishing()) {
                    ActionReceiver.sendAction(HomeActivity.this, ActionReceiver.ACTION_HOME_CLOSE);
                }
                HomeActivity.super.finish();
            }
        });
    }

    private void runWithCheck(final PendingAction action) {
        // When confirmExit returns false, no confirmation is needed and the action runs at once.
        // Otherwise the action runs only from onConfirm, after the profile page state is reset.
        if (!((MinePage) pages.get(TAB_MINE))
                .confirmExit(new LoginDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ((MinePage) pages.get(TAB_MINE)).resetState();
                        runCallback(action);
                    }
                })) {
            runCallback(action);
        }
    }

    private void runCallback(PendingAction action) {
        // A null action is ignored. The volume is 0 while the action runs, so sounds from the tab
        // changes it causes are silent.
        if (action != null) {
            SoundPlayer.getInstance(this).setVolume(0);
            action.run();
            SoundPlayer.getInstance(this).setVolume(1);
        }
    }

    @Override
    public void onError(String errorMsg) {
        // A failed delay request only enables the label again; the text keeps the plain version.
        versionText.setEnabled(true);
    }

    @Override
    public void onSuccess(Object obj) {
        // Only NetDelayResp is handled. A delay under 1 shows "(<1ms)", so ms 0 gives
        // "v<version>(<1ms)" and ms 35 gives "v<version>(35ms)".
        if (obj instanceof Gated.NetDelayResp) {
            versionText.setEnabled(true);
            int delay = ((Gated.NetDelayResp) obj).ms;
            if (delay < 1) {
                versionText.setText(String.format("v%s(<1ms)", SdkConfig.VERSION_NAME));
            } else {
                versionText.setText(String.format("v%s(%sms)", SdkConfig.VERSION_NAME, delay));
            }
        }
    }

    public void setTouchVisible(boolean visible) {
        // visible true hides the touch view. false shows it and removes its click listener.
        if (visible) {
            findViewById(R.id.touch).setVisibility(View.GONE);
        } else {
            findViewById(R.id.touch).setVisibility(View.VISIBLE);
            findViewById(R.id.touch).setOnClickListener(null);
        }
    }

    /**
     * An action held until runWithCheck lets it run, and run by runCallback with sound muted.
     */
    interface PendingAction {
        void run();
    }
}
