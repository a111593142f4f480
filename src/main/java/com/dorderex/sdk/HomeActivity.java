/*
 * Runs the SDK's home screen: four tab pages (profile, records, recommend, mine) are kept in a
 * list indexed by the TAB_ constants and shown in a ViewPager that a RadioGroup tab bar drives.
 * initContent reads the start tab and other extras from the launching Intent, finds the views,
 * builds the pages, pager and tab listener, then broadcasts a login state. Tab changes go through
 * the checked-change listener, which can defer a switch while the mine page needs confirmation and
 * stops guest users from opening any tab other than home or recommend. Closing, finishing and
 * deferred switches all pass through runGuarded, which lets the mine page confirm first. Tapping
 * the version label starts a network-delay probe whose answer arrives through the ConnectCallback
 * methods.
 */
package com.dorderex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.base.IConnectListener;
import com.dorderex.sdk.base.SdkHost;
import com.dorderex.sdk.common.Logger;
import com.dorderex.sdk.effect.BubbleAnimator;
import com.dorderex.sdk.effect.ConfigGuard;
import com.dorderex.sdk.model.UserInfo;

import gated.nano.Gated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首次进入界面
 */
public class HomeActivity extends BaseActivity implements IConnectListener.ConnectCallback {
    /**
     * Pages appear in list order, so a pager item index equals the matching TAB_ constant.
     */
    private ViewPager viewPager; // 页面切换
    private RadioGroup tabBar;
    private TextView versionText;
    /**
     * Set only by showStartupDialog; onPause dismisses it when it exists.
     */
    private PopupDialog popupDialog;

    /**
     * Filled by createPages in TAB_ order, and every cast such as (ProfilePage)
     * pages.get(TAB_HOME) depends on that order.
     */
    private List<View> pages;
    // 标记事件提示框是否已经显示过
    private boolean startupShown = false;
    /**
     * Makes showCreditDialog show its dialog at most once per activity instance, even if it is
     * called again with a non-negative credit.
     */
    private boolean creditDialogShown = false;
    // 当前选中的Tab页
    private int currentTab = TAB_HOME;

    /**
     * The same indices are used as tab-bar child positions through tabBar.getChildAt, so the radio
     * buttons must sit in this order: home 0, email 1, recommend 2, mine 3.
     */
    static final int TAB_RECOMMEND = 2;
    private static final int TAB_EMAIL = 1;
    private static final int TAB_MINE = 3;

    /**
     * EXTRA_IS_MAIN chooses the entry animation, EXTRA_IS_SHOW and EXTRA_SHOW_TYPE control the
     * startup popup, and EXTRA_INDEX sets the first tab.
     */
    static final String EXTRA_IS_SHOW = "is_show";
    static final String EXTRA_SHOW_TYPE = "show_type";
    static final String EXTRA_IS_MAIN = "is_main";
    static final String EXTRA_INDEX = "index";

    public static final int TAB_HOME = 0;

    /**
     * 初始化主体部分
     */
    @Override
    protected void initContent() {
        setContentView(R.layout.dorderex_sdk_activity_home);
        // The list must exist before setupTabs, because createPages adds to it; currentTab is read
        // next because setupPager and selectTab both use it.
        pages = new ArrayList<>();
        // 判断是哪一个TAB页
        currentTab = getIntent().getIntExtra(EXTRA_INDEX, TAB_HOME);
        // 初始化页面控件
        findViews();
        // 设置TAB页
        setupTabs();
        // 设置登录状态
        broadcastLoginState(getIntent().getIntExtra("state", -1));
    }

    /**
     * 获取当前页面名称
     */
    @Override
    protected String getPageName() {
        return getClass().getName();
    }

    /**
     * 初始化页面控件
     */
    private void findViews() {
        // titleText, closeButton and dialogBody are not declared in this class, so these
        // assignments fill inherited fields.
        titleText = (TextView) findViewById(R.id.tv_title);
        versionText = (TextView) findViewById(R.id.tv_version);

        closeButton = (RelativeLayout) findViewById(R.id.ibtn_close);
        // A click on the close button reaches onClick, which closes the screen through runGuarded.
        closeButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabBar = (RadioGroup) findViewById(R.id.rg_table_bar);
        dialogBody = (RelativeLayout) findViewById(R.id.layout_dialog_body);
    }

    /**
     * 设置Tab界面
     */
    private void setupTabs() {
        // The pages are created before setupPager because the adapter takes the list, and
        // lbs_index is applied only after the profile page exists.
        setupBackground();
        showCreditDialog(getIntent().getIntExtra("credit", -1));
        setVersionText();
        createPages();
        setupPager();
        // A non-negative "lbs_index" extra, such as the one LBSActivity puts in its close Intent,
        // goes to the profile page; -1 means the extra is absent.
        if (getIntent().getIntExtra("lbs_index", -1) >= 0) {
            ((ProfilePage) pages.get(TAB_HOME)).setLbsIndex(getIntent().getIntExtra("lbs_index", -1));
        }
        // This runs before the listener is attached, so the first check triggers no switchTab,
        // reportClick or interception; it only updates the title bar through refreshTabUi.
        selectTab(currentTab);

        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // When this returns true, the requested tab is checked again later by runGuarded,
                // which runs this listener a second time.
                if (interceptLoginRequired(checkedId)) {
                    return;
                }
                if (checkedId == R.id.rb_home) {
                    switchTab(TAB_HOME);
                } else if (checkedId == R.id.rb_recommend) {
                    switchTab(TAB_RECOMMEND);
                } else {
                    // Any tab other than home and recommend requires a signed-in user. A guest
                    // gets the login prompt, and the previous tab's button is checked again, which
                    // runs this listener again with the old tab's id.
                    if (getUserInfo().guest) {
                        PopupFactory.showLoginPrompt((SdkHost) HomeActivity.this, (Activity) HomeActivity.this);
                        ((RadioButton) tabBar.getChildAt(currentTab)).setChecked(true);
                        return;
                    }
                    if (checkedId == R.id.rb_email) {
                        switchTab(TAB_EMAIL);
                    } else if (checkedId == R.id.rb_mine) {
                        switchTab(TAB_MINE);
                    }
                }
                // Updates the title bar for the currentTab that switchTab has just set, then
                // reports the click with code 4.
                refreshTabUi();
                reportClick(4);
            }
        });
    }

    /**
     * A negative credit shows nothing; initContent passes -1 when the "credit" extra is absent.
     * Only the first non-negative call shows the dialog.
     */
    public void showCreditDialog(int credit) {
        if (credit >= 0 && !creditDialogShown) {
            CreditDialog creditDialog = new CreditDialog(this);
            creditDialog.init();
            creditDialog.setConfirmText(getString(R.string.dorderex_sdk_confirm));
            creditDialog.setCredit(credit);
            creditDialog.show();
            creditDialogShown = true;
        }
    }

    /**
     * 设置背景
     */
    private void setupBackground() {
        // When EXTRA_IS_MAIN is true, the base entry animation plays; otherwise any running
        // animation is cleared and the background is shown at once.
        if (getIntent().getBooleanExtra(EXTRA_IS_MAIN, false)) {
            playEntryAnimation();
        } else {
            findViewById(R.id.background).clearAnimation();
            findViewById(R.id.background).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置版本的TextView
     */
    private void setVersionText() {
        // The label starts hidden; switchTab shows it only on TAB_MINE.
        versionText.setVisibility(View.GONE);
        versionText.setText(String.format("v%s", "1.6.5"));
    }

    /**
     * 切换到其他TAB前检查Mine页是否需要确认
     *
     * @param checkedId TAB页的RadioButton的id
     * @return true   已拦截本次切换
     * false  其他情况
     */
    private boolean interceptLoginRequired(final int checkedId) {
        // Selecting the mine tab itself is never intercepted.
        if (checkedId == R.id.rb_mine) {
            return false;
        }

        // 需要确认时先切回Mine页，确认后再切换到目标Tab
        if (((MinePage) pages.get(TAB_MINE)).needsLogin()) {
            ((MinePage) pages.get(TAB_MINE)).setLoginPending(false);
            ((RadioButton) tabBar.getChildAt(TAB_MINE)).setChecked(true);
            // Once the mine page confirms, or at once if confirmExit does not interrupt, the
            // requested button is checked again, which runs the tab listener with checkedId.
            runGuarded(new Action() {
                @Override
                public void run() {
                    ((RadioButton) tabBar.findViewById(checkedId)).setChecked(true);
                }
            });
            // Returning true makes the listener ignore this change completely.
            return true;
        }

        return false;
    }

    /**
     * A negative state sends nothing; initContent passes -1 when the "state" extra is absent.
     * Otherwise it sends one event whose params map is {"state": loginState}.
     */
    public void broadcastLoginState(int loginState) {
        if(loginState >= 0) {
            EventSender.EventMessage eventMessage = new EventSender.EventMessage();
            Map<String, Object> params = new HashMap<>();
            params.put("state", loginState);
            eventMessage.action = "com.dorderex.sdk.android.code.action.login.state.change";
            eventMessage.params = params;
            EventSender.send(this, eventMessage);
        }
    }

    /**
     * The pages are added at indices 0, 1, 2, 3 in that order, so each List.add(index, page)
     * targets the current size; adding them in a different order would throw
     * IndexOutOfBoundsException.
     */
    private void createPages() {
        ProfilePage profilePage = new ProfilePage(this);
        pages.add(TAB_HOME, profilePage);
        RecordPage recordPage = new RecordPage(this);
        pages.add(TAB_EMAIL, recordPage);
        RecommendPage recommendPage = new RecommendPage(this);
        pages.add(TAB_RECOMMEND, recommendPage);
        MinePage minePage = new MinePage(this);
        pages.add(TAB_MINE, minePage);

        // Binding happens only after all four pages exist, because bindUser also refreshes the
        // record page.
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        UserInfo userInfo = getUserInfo();
        // A uid of 0 counts as a guest even when the guest flag is false.
        if (userInfo.uid == 0 || userInfo.guest) {
            bindGuest(userInfo);
        } else {
            bindUser(userInfo);
        }
    }

    /**
     * 设置游客状态
     */
    private void bindGuest(UserInfo profile) {
        ProfilePage profilePage = (ProfilePage) pages.get(TAB_HOME);
        profilePage.showGuestState();
        fillProfile(profilePage, profile);
    }

    /**
     * 设置登录状态
     */
    private void bindUser(UserInfo userInfo) {
        // Unlike bindGuest, this path also refreshes the record page.
        ProfilePage profilePage = (ProfilePage) pages.get(TAB_HOME);
        profilePage.showUserState();
        fillProfile(profilePage, userInfo);
        ((RecordPage) pages.get(TAB_EMAIL)).refresh();
    }

    private void fillProfile(ProfilePage profilePage, UserInfo profile) {
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.nickname)) {
                profilePage.setNickname(profile.nickname);
            } else {
                profilePage.setNickname(getString(R.string.dorderex_sdk_default_name));
            }
            profilePage.setAvatar(profile.avatar);
            profilePage.setCredit(profile.credit);
        } else {
            profilePage.setNickname(getString(R.string.dorderex_sdk_default_name));
            profilePage.setAvatar("drawable://" + R.drawable.dorderex_sdk_home_icon_default_user);
            profilePage.setCredit(0);
        }
    }

    /**
     * 设置ViewPager以使页面可以滑动
     */
    private void setupPager() {
        viewPager.setAdapter(new PageAdapter(pages));
        // Jumps to the start tab without animation.
        viewPager.setCurrentItem(currentTab, false);
    }

    /**
     * Once the tab listener is attached, checking the button here also runs the listener.
     */
    public void selectTab(int tabIndex) {
        ((RadioButton) tabBar.getChildAt(tabIndex)).setChecked(true);
        refreshTabUi();
    }

    /**
     * 切换TAB时会调用的函数
     */
    private void switchTab(int tabIndex) {
        // An index outside the four constants still sets currentTab and the pager item, but it
        // matches no case.
        currentTab = tabIndex;
        switch (currentTab) {
            case TAB_HOME:
                versionText.setVisibility(View.GONE);
                ((ProfilePage) pages.get(TAB_HOME)).onShown();
                break;
            case TAB_EMAIL:
                versionText.setVisibility(View.GONE);
                break;
            case TAB_RECOMMEND:
                versionText.setVisibility(View.GONE);
                break;
            case TAB_MINE:
                versionText.setVisibility(View.VISIBLE);
                ((MinePage) pages.get(TAB_MINE)).onSelected();
                break;
        }
        // Without smooth scrolling, the pager jumps straight to the tab and does not slide through
        // the tabs in between.
        viewPager.setCurrentItem(currentTab, false);
    }

    private void refreshTabUi() {
        // Every page must implement TabPage, because its title fills the title bar.
        TabPage page = (TabPage) pages.get(currentTab);
        titleText.setText(page.getTitle());

        // The profile page refreshes only while TAB_HOME is current; the other tabs stop it and
        // show the title layout and tab line instead.
        if (currentTab == TAB_HOME) {
            ((ProfilePage) pages.get(TAB_HOME)).startRefresh();
            findViewById(R.id.tab_line).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_title).setVisibility(View.GONE);
        } else {
            ((ProfilePage) pages.get(TAB_HOME)).stopRefresh();
            findViewById(R.id.tab_line).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Activity回调函数，收到参数后根据参数进行相应操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dispatcher singleton receives every activity result after the base class has handled
        // it.
        ActivityResultDispatcher.getInstance((Context) this).dispatch(requestCode, resultCode, data);
    }

    @Override
    protected void onDispatchedResult(int requestCode, int resultCode, Intent data) {
        // A missing "lbs_index" gives 0 here, which is TAB_HOME, whereas setupTabs treats a
        // missing value as -1 and skips the call.
        int index = data.getIntExtra("lbs_index", 0);
        ((ProfilePage) pages.get(TAB_HOME)).setLbsIndex(index);
    }

    /**
     * 刷新用户信息，主要包括用户昵称，头像和信誉度
     */
    @Override
    protected void refreshProfile() {
        // Updates only the name, avatar and credit; the guest or user state and the record page
        // are left as they are.
        fillProfile((ProfilePage) pages.get(TAB_HOME), getUserInfo());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // popupDialog is non-null only after showStartupDialog has created it.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        ((ProfilePage) pages.get(TAB_HOME)).stopRefresh();
    }

    @Override
    protected void onResume() {
        // Starts the profile refresh whatever tab is selected, whereas refreshTabUi runs it only
        // on TAB_HOME.
        super.onResume();
        ((ProfilePage) pages.get(TAB_HOME)).startRefresh();
    }

    /**
     * 焦点改变时触发
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.debug("onWindowFocusChanged, hasFocus==" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, but showStartupDialog returns early after its first successful
        // show.
        if (hasFocus) {
            showStartupDialog();
        }
    }

    /**
     * 首次进入显示的层布局
     */
    private void showStartupDialog() {
        // A popup needs EXTRA_IS_SHOW to be true and must not have been shown yet; EXTRA_SHOW_TYPE
        // defaults to 0.
        if (!getIntent().getBooleanExtra(EXTRA_IS_SHOW, false) || startupShown) {
            return;
        }

        int showType = getIntent().getIntExtra(EXTRA_SHOW_TYPE, 0);
        popupDialog = PopupFactory.createPopup(this, getWindow().getDecorView(), showType, false);
        startupShown = true;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Every click is reported with code 4, including clicks that match neither branch below.
        reportClick(4);
        // Closing goes through runGuarded so the mine page can ask for confirmation first.
        if (view.getId() == R.id.ibtn_close || view.getId() == R.id.btn_home_close) {
            runGuarded(new Action() {
                @Override
                public void run() {
                    closeHome();
                }
            });
        }

        if (view.getId() == R.id.tv_version) {
            // The label stays disabled until onSuccess or onError turns it back on, and its text
            // is reset to drop any earlier delay suffix.
            versionText.setEnabled(false);
            versionText.setText(String.format("v%s", "1.6.5"));
            ApiClient.fetchNetDelay(this, this);
        }
    }

    /**
     * 关闭首页，并生成跳出首页的动画
     */
    public void closeHome() {
        // finish() here is this class's override, which stops the profile refresh inside
        // runGuarded before the real finish runs.
        findViewById(R.id.background).clearAnimation();
        findViewById(R.id.background).setVisibility(View.GONE);
        finish();
        // An enter animation of 0 means only the home exit animation plays.
        overridePendingTransition(0, R.anim.dorderex_sdk_home_out_anim);
        // Reported with code 3, the same code LBSActivity uses when it exits.
        reportClick(3);
    }

    /**
     * 发布图片URL
     */
    @Override
    protected void postImageUrl(String url) {
        ((MinePage) pages.get(TAB_MINE)).publishUrl(url);
    }

    /**
     * 发布文本
     */
    @Override
    protected void postText(String text) {
        ((MinePage) pages.get(TAB_MINE)).publish(text, "", null);
    }

    /**
     * 发布图片
     */
    @Override
    protected void postImageBytes(String url, byte[] thumbnail) {
        ((MinePage) pages.get(TAB_MINE)).publish("", url, thumbnail);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The tab is read from the pager before super runs. Its radio button is then checked again
        // between guard(0) and guard(1), the same pair of calls runCallback wraps around actions.
        final int previousTab = viewPager.getCurrentItem();
        super.onConfigurationChanged(newConfig);
        ConfigGuard.of(this).guard(0);
        ((RadioButton) tabBar.getChildAt(previousTab)).setChecked(true);
        ConfigGuard.of(this).guard(1);
        // Only the home tab restarts the profile refresh after a configuration change.
        if (previousTab == TAB_HOME) {
            ((ProfilePage) pages.get(TAB_HOME)).startRefresh();
        }
    }

    public void setBubbleVisible(boolean visible) {
        // Both animations are cleared first. Showing makes view_bubble visible and passes
        // tv_bubble to BubbleAnimator; hiding sets both views to GONE.
        findViewById(R.id.view_bubble).clearAnimation();
        findViewById(R.id.tv_bubble).clearAnimation();
        if (visible) {
            findViewById(R.id.view_bubble).setVisibility(View.VISIBLE);
            BubbleAnimator.start(findViewById(R.id.tv_bubble));
        } else {
            findViewById(R.id.view_bubble).setVisibility(View.GONE);
            findViewById(R.id.tv_bubble).setVisibility(View.GONE);
        }
    }

    /**
     * 结束Activity
     */
    @Override
    public void finish() {
        // The real Activity.finish runs only inside the action, so if the mine page interrupts,
        // the activity stays open until the user confirms.
        runGuarded(new Action() {
            @Override
            public void run() {
                ((ProfilePage) pages.get(TAB_HOME)).stopRefresh();
                HomeActivity.super.finish();
            }
        });
    }

    private void runGuarded(final Action action) {
        // confirmExit returns whether it interrupted. If it did, the action waits for onConfirm,
        // which selects the mine page again before running it; if not, the action runs at once. If
        // confirmation never comes, the action never runs.
        boolean wasInterrupted = ((MinePage) pages.get(TAB_MINE)).confirmExit(new CreditDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ((MinePage) pages.get(TAB_MINE)).onSelected();
                runCallback(action);
            }
        });

        if (!wasInterrupted) {
            runCallback(action);
        }
    }

    private void runCallback(Action action) {
        // A null action is ignored; otherwise the action runs between guard(0) and guard(1).
        if (action != null) {
            ConfigGuard.of(this).guard(0);
            action.run();
            ConfigGuard.of(this).guard(1);
        }
    }

    /**
     * A callback that runGuarded may run later instead of at once.
     */
    interface Action {
        void run();
    }

    @Override
    public void onError(String message) {
        // A failed probe turns the label back on but keeps the plain version text set in onClick.
        versionText.setEnabled(true);
    }

    @Override
    public void onSuccess(Object data) {
        // Other response types are ignored. A delay below 1, including 0 or a negative value,
        // shows "v1.6.5(<1ms)"; a delay of 42 shows "v1.6.5(42ms)".
        if (data instanceof Gated.NetDelayResp) {
            versionText.setEnabled(true);
            int delay = ((Gated.NetDelayResp) data).ms;
            if (delay < 1) {
                versionText.setText(String.format("v%s(<1ms)", "1.6.5"));
            } else {
                versionText.setText(String.format("v%s(%sms)", "1.6.5", delay));
            }
        }
    }

    /**
     * Passing true hides the touch view; passing false shows it and removes its click listener.
     */
    public void setTouchVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.touch).setVisibility(View.GONE);
        } else {
            findViewById(R.id.touch).setVisibility(View.VISIBLE);
            findViewById(R.id.touch).setOnClickListener(null);
        }
    }
}
