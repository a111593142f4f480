/*
 * Runs a three-tab location screen (boss, near, shake): the pages are kept in a list indexed by
 * the TAB_ constants behind a ViewPager and a RadioGroup. initContent takes the start tab from the
 * "index" extra, builds the pages, then starts locating; either a recent cached fix or the
 * LocationHelper callbacks then call selectTab, which loads the current tab. Each tab has its own
 * state field, and a request starts only from STATE_IDLE; an error or a configuration change sets
 * the state back to idle. updateProgressBar shows the progress indicator, and updateLoadingState
 * hides it once the current tab is no longer loading. Closing returns to HomeActivity with the
 * current tab as "lbs_index".
 */
package com.dorderex.sdk;

import agentd.nano.Agentd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.sdk.base.IConnectListener;
import com.dorderex.sdk.base.SdkHost;
import com.dorderex.sdk.common.Logger;
import com.dorderex.sdk.effect.ConfigGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 进入基于地理位置信息的页面的控制类，进入页面初始化相关控件，请求页面数据，切换页面，已经回调函数
 */
public class LBSActivity extends BaseActivity implements LocationHelper.LocationListener {
    /**
     * These indices are used as pager items and as tab-bar child positions, and createPages adds
     * the pages in this order.
     */
    private static final int TAB_BOSS = 0;
    private static final int TAB_NEAR = 1;
    private static final int TAB_SHAKE = 2;

    /**
     * The state values are only compared for equality.
     */
    protected static final int STATE_LOADING = 10000;
    protected static final int STATE_DONE = 10010;
    protected static final int STATE_IDLE = 10086;

    private ViewPager viewPager;
    private RadioGroup tabBar;
    private ImageView progressBar;
    private List<View> pages;
    private LocationHelper locator;
    private RewardPopup rewardPopup;

    private boolean fromHome;
    private int currentTab;
    /**
     * 0.0 means no fix yet; loadNearby and loadShake make no request while either coordinate is
     * 0.0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * All three tabs start idle, so the first selection of each tab can load.
     */
    private int nearState = STATE_IDLE;
    private int bossState = STATE_IDLE;
    private int shakeState = STATE_IDLE;

    /**
     * 初始化主体部分
     */
    @Override
    protected void initContent() {
        // 判断是哪一个TAB页
        int tabIndex = getIntent().getIntExtra("index", TAB_NEAR) - 1;
        // The "index" extra counts from 1. For example, 2 becomes 1 (TAB_NEAR), and a missing
        // extra gives the default 1, which becomes 0 (TAB_BOSS). Results below 0 are clamped to
        // boss and above 2 to shake.
        if (tabIndex < 0) {
            tabIndex = TAB_BOSS;
        } else if (tabIndex > 2) {
            tabIndex = TAB_SHAKE;
        }
        currentTab = tabIndex;
        // This must be read before findViews, because setupBackground, which findViews calls, uses
        // it.
        fromHome = getIntent().getBooleanExtra("isHome", false);
        pages = new ArrayList<>();
        setContentView(R.layout.dorderex_sdk_activity_lbs);
        // The popup is created before setupTabs because selectTab dismisses it; startLocating
        // comes last because it may call selectTab, which needs the pages and the pager.
        rewardPopup = new RewardPopup(this);
        findViews();
        setupTabs();
        startLocating();
    }

    @Override
    protected void restoreFromBundle(Bundle savedInstanceState) {
        ((ShakePage) pages.get(TAB_SHAKE)).restoreState(savedInstanceState);
    }

    /**
     * 获取当前页面名称
     */
    @Override
    protected String getPageName() {
        return getClass().getName();
    }

    /**
     * 初始化页面控件，包括滑动页和点击页面
     */
    private void findViews() {
        closeButton = (RelativeLayout) findViewById(R.id.ibtn_close);
        // In this screen the close button shows btn_home instead of btn_close, and the back button
        // is hidden.
        findViewById(R.id.btn_close).setVisibility(View.GONE);
        findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        backButton = (RelativeLayout) findViewById(R.id.ibtn_back);
        backButton.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.dorderex_sdk_lbs_title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabBar = (RadioGroup) findViewById(R.id.rg_table_bar);
        dialogBody = (RelativeLayout) findViewById(R.id.layout_dialog_body);
        progressBar = (ImageView) findViewById(R.id.ProgressBar);
        setupBackground();
    }

    /**
     * 设置背景
     */
    private void setupBackground() {
        // Coming from home leaves the background invisible; otherwise the base entry animation
        // plays.
        if (fromHome) {
            findViewById(R.id.background).setVisibility(View.INVISIBLE);
        } else {
            playEntryAnimation();
        }
    }

    /**
     * 创建含层的页面
     */
    private void setupTabs() {
        createPages();
        setupPager();

        ((RadioButton) tabBar.getChildAt(currentTab)).setChecked(true);
        // The listener is attached after the start tab is checked, so that first check starts no
        // load; the first load comes from startLocating.
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change is reported with code 4 before the matching tab is selected.
                reportClick(4);
                if (checkedId == R.id.rb_boss) {
                    selectTab(TAB_BOSS);
                }
                if (checkedId == R.id.rb_near) {
                    selectTab(TAB_NEAR);
                }
                if (checkedId == R.id.rb_shake) {
                    selectTab(TAB_SHAKE);
                }
            }
        });
    }

    private void createPages() {
        BossPage bossPage = new BossPage(this);
        pages.add(TAB_BOSS, bossPage);
        NearPage nearPage = new NearPage(this);
        pages.add(TAB_NEAR, nearPage);
        ShakePage shakePage = new ShakePage(this);
        pages.add(TAB_SHAKE, shakePage);
    }

    private void setupPager() {
        viewPager.setAdapter(new PageAdapter(pages));
        viewPager.setCurrentItem(currentTab, false);
    }

    /**
     * 选择页面时，首先让奖励弹出框消失，判断当前是哪一个页面，则加载该页面的内容
     *
     * @param index 选中的页面索引
     */
    private void selectTab(int index) {
        // currentTab is set before updateProgressBar, which reads it. Each load method then checks
        // its own state and may only hide the loading indicator.
        rewardPopup.dismiss();
        viewPager.setCurrentItem(index, false);
        currentTab = index;
        updateProgressBar();
        switch (index) {
            case TAB_BOSS:
                loadBoss();
                break;
            case TAB_NEAR:
                loadNearby();
                break;
            case TAB_SHAKE:
                loadShake();
                break;
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        locator = LocationHelper.getInstance((SdkHost) this);
        locator.setListener(this);
        // A cached fix is reused when it is under 60,000 ms old and both coordinates are non-zero.
        // For example, a fix taken 30 s ago loads the tab at once; a 2-minute-old fix shows
        // progress and waits for the callbacks.
        long lastTime = locator.getLastTime();

        // 如果定位信息时间在1分钟之内，直接取上一次定位的位置信息
        if (System.currentTimeMillis() - lastTime < 1 * 60 * 1000
                && locator.getLastLatitude() != 0.0 && locator.getLastLongitude() != 0.0) {
            latitude = locator.getLastLatitude();
            longitude = locator.getLastLongitude();
            selectTab(currentTab);
        } else {
            Logger.info("LBS-->发起定位请求");
            updateProgressBar();
            locator.locate();
        }
    }

    /**
     * 定位成功回调
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param cityCode   城市代码
     */
    @Override
    public void onLocationSuccess(double latitude, double longitude, String cityCode) {
        // selectTab then loads the current tab using the new coordinates.
        updateLoadingState();
        this.latitude = latitude;
        this.longitude = longitude;
        selectTab(currentTab);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 定位失败回调
     */
    @Override
    public void onLocationFailed(String error) {
        // The coordinates keep their earlier values, possibly 0.0, so near and shake make no
        // request; boss still loads because it needs no location.
        updateLoadingState();
        showToast(error);
        selectTab(currentTab);
    }

    /**
     * Activity回调函数，收到参数后根据参数进行相应操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance((Context) this).dispatch(requestCode, resultCode, data);
        // After dispatch, a result with request code 33 restarts locating whatever the resultCode.
        if (requestCode == 33) {
            startLocating();
        }
    }

    @Override
    protected void onDispatchedResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2333) {
            final Bitmap bitmap = getImageLoader().loadImageSync("file://" + data.getStringExtra("path"));
            ActivityResultDispatcher.getInstance((Context) this).uploadImage(this, bitmap, null, null);
        }
    }

    /**
     * 加载附近页面
     */
    private void loadNearby() {
        // Skips the request when it is not idle or there is no fix. When the locator reports state
        // 2, the page's targets are set to null.
        if (nearState != STATE_IDLE || latitude == 0.0 || longitude == 0.0) {
            updateLoadingState();
            if (locator.getState() == 2) {
                ((NearPage) pages.get(TAB_NEAR)).setTargets((List) null);
            }
            return;
        }

        ((NearPage) pages.get(TAB_NEAR)).showLoading();
        // The tab is marked loading before the request, so selecting it again meanwhile starts no
        // second request.
        nearState = STATE_LOADING;
        ApiClient.findNear(this, latitude, longitude, new IConnectListener.ConnectCallback() {
            @Override
            public void onSuccess(Object data) {
                // DONE stops later selections from fetching again; a null packet leaves the page
                // as it was.
                nearState = STATE_DONE;
                updateLoadingState();

                Agentd.LCFindNear packet = (Agentd.LCFindNear) data;
                if (packet != null) {
                    ((NearPage) pages.get(TAB_NEAR)).setTargets(Arrays.asList(packet.targets));
                }
            }

            @Override
            public void onError(String error) {
                // Going back to idle lets the next selection of this tab retry the request.
                nearState = STATE_IDLE;
                updateLoadingState();
                showToast(error);
                ((NearPage) pages.get(TAB_NEAR)).setTargets((List) null);
            }
        });
    }

    /**
     * 加载名人页
     */
    private void loadBoss() {
        // The boss list needs no coordinates, so only the state is checked.
        if (bossState != STATE_IDLE) {
            updateLoadingState();
            return;
        }

        ((BossPage) pages.get(TAB_BOSS)).showLoading();
        bossState = STATE_LOADING;
        ApiClient.fetchBoss(this, false, new IConnectListener.ConnectCallback() {
            @Override
            public void onSuccess(Object data) {
                bossState = STATE_DONE;
                updateLoadingState();
                ((BossPage) pages.get(TAB_BOSS)).setBosses((List) data);
            }

            @Override
            public void onError(String error) {
                bossState = STATE_IDLE;
                updateLoadingState();
                showToast(error);
                ((BossPage) pages.get(TAB_BOSS)).setBosses((List) null);
            }
        });
    }

    /**
     * 加载摇一摇页
     */
    private void loadShake() {
        // Only setShakeState and onConfigurationChanged move the state out of STATE_LOADING in
        // this class.
        if (shakeState != STATE_IDLE || latitude == 0.0 || longitude == 0.0) {
            updateLoadingState();
            return;
        }

        shakeState = STATE_LOADING;
        ((ShakePage) pages.get(TAB_SHAKE)).setLocation(latitude, longitude);
        ((ShakePage) pages.get(TAB_SHAKE)).loadShake(latitude, longitude);

    }

    public void setShakeState(int shakeState) {
        this.shakeState = shakeState;
    }

    /**
     * The popup shows only if the "game_reward" pref is true (default false), the pager is on the
     * near tab and the near page has data; the pref value is returned whether or not it showed.
     */
    public boolean checkGameReward() {
        SharedPrefsBox prefs = getPrefs();
        boolean reward = prefs.getBoolean("game_reward", false);
        NearPage nearPage = (NearPage) pages.get(TAB_NEAR);

        if (rewardPopup != null && reward && viewPager.getCurrentItem() == TAB_NEAR
                && nearPage.hasData()) {
            rewardPopup.show();
        }
        return reward;
    }

    public void updateProgressBar() {
        progressBar.clearAnimation();

        // Near and shake show the animated progress image and hide the bar; boss shows the bar
        // instead.
        if (currentTab == TAB_NEAR || currentTab == TAB_SHAKE) {
            findViewById(R.id.bar).setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            ((AnimationDrawable) progressBar.getDrawable()).start();
        } else {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.bar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the current tab's state matters. Near and shake also need locator.getState() to be
     * non-zero before loading is hidden.
     */
    public void updateLoadingState() {
        switch (currentTab) {
            case TAB_BOSS:
                if (bossState != STATE_LOADING){
                    hideLoading();
                }
                break;
            case TAB_NEAR:
                if (nearState != STATE_LOADING && locator.getState() != 0){
                    hideLoading();
                }
                break;
            case TAB_SHAKE:
                if (shakeState != STATE_LOADING && locator.getState() != 0) {
                    hideLoading();
                }
                break;
        }
    }

    /**
     * Hides both the progress image and the bar.
     */
    private void hideLoading() {
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.bar).setVisibility(View.GONE);
    }

    /**
     * 点击关闭按钮时调用此函数
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The Intent carries the current pager item as "lbs_index", which HomeActivity passes to
        // its profile page when it is non-negative; when fromHome, the Intent is also set as the
        // result.
        if (view.getId() == R.id.ibtn_close) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("lbs_index", viewPager.getCurrentItem());
            if (fromHome) {
                setResultIntent(0, intent);
            }
            exitWithIntent(intent);
        }
    }

    private void exitWithIntent(Intent intent) {
        updateLoadingState();
        // From home, the activity finishes with the exit animation for the current tab; otherwise
        // it starts HomeActivity and then finishes.
        if (fromHome) {
            this.finish();
            overridePendingTransition(0, getExitAnimation());
        } else {
            startActivity(intent);
            this.finish();
        }
        // The near page is paused after either exit path.
        reportClick(3);
        // 退出时暂停附近页面
        ((NearPage) pages.get(TAB_NEAR)).pause();
    }

    private int getExitAnimation() {
        int anim = R.anim.dorderex_sdk_default_anim;
        // The default animation is used only for items outside 0 to 2.
        switch (viewPager.getCurrentItem()) {
            case TAB_BOSS:
                anim = R.anim.dorderex_sdk_played_out_anim;
                break;
            case TAB_NEAR:
                anim = R.anim.dorderex_sdk_near_out_anim;
                break;
            case TAB_SHAKE:
                anim = R.anim.dorderex_sdk_boss_out_anim;
                break;
        }
        return anim;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reward check runs before the pages resume.
        checkGameReward();
        ((ShakePage) pages.get(TAB_SHAKE)).resume();
        ((NearPage) pages.get(TAB_NEAR)).resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ShakePage) pages.get(TAB_SHAKE)).pause();
        // Dismissed on pause so the reward popup does not stay shown in the background.
        rewardPopup.dismiss();      // 飘起来的奖励
        ((NearPage) pages.get(TAB_NEAR)).pause();
    }

    protected RewardPopup getRewardPopup() {
        return rewardPopup;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final int previousTab = viewPager.getCurrentItem();
        // All states go back to idle before super runs, so later selections can load again; the
        // shake page is then given null as its restored state.
        nearState = STATE_IDLE;
        bossState = STATE_IDLE;
        shakeState = STATE_IDLE;
        super.onConfigurationChanged(newConfig);
        ((ShakePage) pages.get(TAB_SHAKE)).restoreState(null);
        // The earlier tab's button is checked again between guard(0) and guard(1), as in
        // HomeActivity.
        ConfigGuard.of(this).guard(0);
        ((RadioButton) tabBar.getChildAt(previousTab)).setChecked(true);
        ConfigGuard.of(this).guard(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ShakePage) pages.get(TAB_SHAKE)).destroy();
        // Dismissed before being cleared to null; checkGameReward checks for null before using it.
        rewardPopup.dismiss();      // 飘起来的奖励
        rewardPopup = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The shake page saves into outState, and restoreFromBundle hands that state back to it.
        super.onSaveInstanceState(outState);
        ((ShakePage) pages.get(TAB_SHAKE)).saveState(outState);
    }
}
