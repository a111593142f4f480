/*
 * Runs a three-page location screen whose pages share indexes 0 to 2 in the pager and the radio
 * group. On start it either reuses a saved position less than a minute old or asks the locator for
 * one, and each location result reloads the current page. Each page has a state: idle, in flight
 * (STATE_LOADED) or done (STATE_OK). The state keeps a page from being requested twice and tells
 * hideLoadingIfDone whether the loading indicator may hide. Lifecycle calls are forwarded to the
 * page at PAGE_SHAKE, and the shake detector is unregistered on every page switch, pause and
 * destroy.
 */
package com.dorderex.sdk.android.code;

import agentd.nano.Agentd;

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

import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LBS人脉相关：positon 0-boss 1-near 2-shake.
 */
public class LBSActivity extends BaseActivity implements LbsLocator.LocationCallback {
    /**
     * Upper bound for clamping the incoming page index.
     */
    private static final int MAX_PAGE_INDEX = 2;
    /**
     * STATE_LOADED is set when a request is sent, so it means in flight. STATE_OK is set on
     * success. STATE_IDLE means not loaded or failed, so the next switch tries again.
     */
    protected static final int STATE_LOADED = 10000;
    protected static final int STATE_OK = 10010;
    protected static final int STATE_IDLE = 10086;
    /**
     * Must follow the order in createPages and the order of the radio buttons.
     */
    private static final int PAGE_BOSS = 0;
    private static final int PAGE_NEAR = 1;
    private static final int PAGE_SHAKE = 2;

    private ViewPager pager;
    private RadioGroup tabGroup;
    private ImageView loadingView;

    private List<View> pages;
    private LbsLocator locationHelper;
    private ShakeDetector shakeDetector;
    private boolean fromHome;
    
    private int currentPage;
    /**
     * 0 means no position yet; the near and shake loads are skipped while either coordinate is 0.
     */
    private double latitude = 0;
    private double longitude = 0;
    private int nearState = STATE_IDLE;
    private int bossState = STATE_IDLE;
    private int shakeState = STATE_IDLE;
    private static LBSActivity instance;

    public static LBSActivity getInstance() {
        return instance;
    }

    @Override
    protected void centerInitView() {
        instance = this;
        // The "index" extra is 1-based and defaults to PAGE_NEAR + 1, which gives page 1. It is
        // clamped to 0..2, so 0 becomes 0 and 5 becomes 2.
        int index = getIntent().getIntExtra("index", PAGE_NEAR + 1) - 1;
        if (index < 0) index = 0;
        if (index > MAX_PAGE_INDEX) index = MAX_PAGE_INDEX;
        currentPage = index;
        fromHome = getIntent().getBooleanExtra("isHome", false);
        pages = new ArrayList<View>();
        setContentView(R.layout.dorderex_sdk_activity_lbs);
        shakeDetector = new ShakeDetector(this);

        bindViews();
        setupTabs();
        // Runs last because it may call switchPage at once, which needs the pages, the pager and
        // loadingView.
        startLocating();
    }

    /**
     * Forwards the saved state to the page at PAGE_SHAKE; the pages must already be built when
     * this runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ((BossPageView) pages.get(PAGE_SHAKE)).onCreate(savedInstanceState);
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    private void bindViews() {
        closeButton = ((RelativeLayout) findViewById(R.id.ibtn_close));
        findViewById(R.id.btn_close).setVisibility(View.GONE);
        findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        backButton = ((RelativeLayout) findViewById(R.id.ibtn_back));
        backButton.setVisibility(View.GONE);
        titleView = ((TextView) findViewById(R.id.tv_title));
        titleView.setText(R.string.dorderex_sdk_lbs_title);
        pager = ((ViewPager) findViewById(R.id.view_pager));
        tabGroup = ((RadioGroup) findViewById(R.id.rg_table_bar));
        contentLayout = ((RelativeLayout) findViewById(R.id.layout_dialog_body));
        loadingView = ((ImageView) findViewById(R.id.ProgressBar));
        setupBackground();
    }

    private void setupBackground() {
        // Opened from home, the background stays invisible; otherwise the base class applies it.
        if (fromHome) {
            findViewById(R.id.background).setVisibility(View.INVISIBLE);
        } else {
            applyBackground();
        }
    }

    /**
     * The starting tab is checked before the listener exists, so it loads nothing. The first load
     * comes from startLocating.
     */
    private void setupTabs() {
        createPages();
        bindAdapter();
        ((RadioButton) tabGroup.getChildAt(currentPage)).setChecked(true);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener also fires with -1 from clearCheck; that id matches no branch, so
                // only the sound plays.
                playSound(SoundPlayer.BUTTON);

                if (checkedId == R.id.rb_boss) {
                    switchPage(PAGE_BOSS);
                }
                if (checkedId == R.id.rb_near) {
                    switchPage(PAGE_NEAR);
                }
                if (checkedId == R.id.rb_shake) {
                    switchPage(PAGE_SHAKE);
                }
            }
        });
    }

    private void createPages() {
        PlayedView playedView = new PlayedView(this);
        pages.add(PAGE_BOSS, playedView);

        NearView nearView = new NearView(this);
        pages.add(PAGE_NEAR, nearView);

        BossPageView bossPageView = new BossPageView(this);
        pages.add(PAGE_SHAKE, bossPageView);
    }

    private void bindAdapter() {
        pager.setAdapter(new ViewPagerAdapter(pages));
        pager.setCurrentItem(currentPage, false);
    }

    private void switchPage(int page) {
        // The detector is unregistered on every switch; only registerShakeDetector registers it
        // again. Loading is shown before the load, and the load decides whether to hide it.
        shakeDetector.unregister();
        pager.setCurrentItem(page, false);
        currentPage = page;
        showLoading();
        switch (page) {
            case PAGE_BOSS:
                loadBoss();
                break;
            case PAGE_NEAR:
                loadNearby();
                break;
            case PAGE_SHAKE:
                startShake();
                break;
            default:
                break;
        }
    }

    private void startLocating() {
        locationHelper = LbsLocator.create(this);
        locationHelper.setListener(this);
        // A saved position is reused only when it is under 60000 ms old and non-zero. For example,
        // one saved 45 s ago is reused, while one saved 90 s ago starts a new request with loading
        // shown.
        if (System.currentTimeMillis() - locationHelper.getSavedTime() < 60000L
                && locationHelper.getLatitude() != 0 && locationHelper.getLongitude() != 0) {
            latitude = locationHelper.getLatitude();
            longitude = locationHelper.getLongitude();
            switchPage(currentPage);
        } else {
            Logger.info("LBS-->发起定位请求");
            showLoading();
            locationHelper.startLocating();
        }
    }

    @Override
    public void onLocationSuccess(double latitude, double longitude, String locationStr) {
        // Loading may hide here, but switchPage shows it again and the page's load then decides.
        hideLoadingIfDone();
        this.latitude = latitude;
        this.longitude = longitude;
        switchPage(currentPage);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPageIndex() {
        return currentPage;
    }

    @Override
    public void onLocationFailed(String reason) {
        // Even on failure the page is switched so it can show its empty or last state.
        hideLoadingIfDone();
        showError(reason);
        switchPage(currentPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        // After a result for request code 33, locating starts again.
        if (requestCode == 33) {
            startLocating();
        }
    }

    @Override
    protected void onCustomResult(int requestCode, int resultCode, Intent data) {
        // For request code 233, the file at the "path" extra is loaded synchronously and shared.
        if (requestCode == 233) {
            Bitmap bitmap = getImageLoader().loadImageSync("file://" + data.getStringExtra("path"));
            SocialShareManager.getInstance(this).shareWithBoard(this, bitmap, null, null);
        }
    }

    private void loadNearby() {
        // The request is sent only when the page is idle and both coordinates are set. The state
        // goes to STATE_LOADED before sending, so switching back meanwhile sends nothing. An error
        // returns the state to idle so the next switch retries, and a null success response leaves
        // the list unchanged.
        if (nearState == STATE_IDLE && latitude != 0 && longitude != 0) {
            ((NearView) pages.get(PAGE_NEAR)).hideEmptyView();
            nearState = STATE_LOADED;
            ServerApi.findNearUsers(this, latitude, longitude, new IConnectListener.OnConnectListener() {
                @Override
                public void onSuccess(Object obj) {
                    nearState = STATE_OK;
                    hideLoadingIfDone();
                    Agentd.LCFindNear response = (Agentd.LCFindNear) obj;
                    if (response != null) {
                        ((NearView) pages.get(PAGE_NEAR)).showUsers(Arrays.asList(response.targets));
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    nearState = STATE_IDLE;
                    hideLoadingIfDone();
                    showError(errorMsg);
                    ((NearView) pages.get(PAGE_NEAR)).showUsers(null);
                }
            });
        } else {
            // Also reached while a request is in flight or done; hideLoadingIfDone keeps the
            // indicator up during the flight.
            hideLoadingIfDone();
            // A failed locator with no request sent shows the empty list.
            if (locationHelper.getStatus() == LbsLocator.STATUS_FAILED) {
                ((NearView) pages.get(PAGE_NEAR)).showUsers(null);
            }
        }
    }

    private void loadBoss() {
        // Needs no coordinates; it is guarded only by its state.
        if (bossState == STATE_IDLE) {
            ((PlayedView) pages.get(PAGE_BOSS)).hideEmptyView();
            bossState = STATE_LOADED;
            ServerApi.getPlayedList(this, false, new IConnectListener.OnConnectListener() {
                @Override
                public void onSuccess(Object obj) {
                    bossState = STATE_OK;
                    hideLoadingIfDone();
                    ((PlayedView) pages.get(PAGE_BOSS)).showChallenges((List) obj);
                }

                @Override
                public void onError(String errorMsg) {
                    bossState = STATE_IDLE;
                    hideLoadingIfDone();
                    showError(errorMsg);
                    ((PlayedView) pages.get(PAGE_BOSS)).showChallenges(null);
                }
            });
        } else {
            hideLoadingIfDone();
        }
    }

    private void startShake() {
        // Skips when not idle or when there is no position. The state is left at STATE_LOADED;
        // apart from onConfigurationChanged, only setShakeState moves it on.
        if (shakeState != STATE_IDLE || latitude == 0 || longitude == 0) {
            hideLoadingIfDone();
        } else {
            shakeState = STATE_LOADED;
            ((BossPageView) pages.get(PAGE_SHAKE)).moveCamera(latitude, longitude);
            ((BossPageView) pages.get(PAGE_SHAKE)).loadBossInfo(latitude, longitude);
        }

    }

    public void setShakeState(int shakeState) {
        this.shakeState = shakeState;
    }

    public boolean registerShakeDetector() {
        // Registers only when the stored "game_reward" flag is true, the detector still exists (it
        // is null after onDestroy), the pager shows PAGE_NEAR and that page allows shaking. It
        // returns the flag whether or not registration happened.
        boolean hasGameReward = getStorage().getValueOrDefault("game_reward", false);

        if (shakeDetector != null && hasGameReward && pager.getCurrentItem() == PAGE_NEAR
                && ((NearView) pages.get(PAGE_NEAR)).canShake()) {
            shakeDetector.register();
        }
        return hasGameReward;
    }

    public void showLoading() {
        loadingView.clearAnimation();
        // The near and shake pages use the animated image, and the boss page uses the bar.
        if (currentPage == PAGE_NEAR || currentPage == PAGE_SHAKE) {
            findViewById(R.id.bar).setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingView.getDrawable()).start();
        } else {
            loadingView.setVisibility(View.GONE);
            findViewById(R.id.bar).setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingIfDone() {
        // A page index outside the three constants leaves the indicator as it is.
        switch (currentPage) {
            case PAGE_BOSS:
                // Loading stays visible while this page's request is in flight; for near and shake
                // it also stays while the locator is still locating.
                if (bossState != STATE_LOADED)hideLoading();
                break;
            case PAGE_NEAR:
                if (nearState != STATE_LOADED && locationHelper.getStatus() != LbsLocator.STATUS_LOCATING)
                    hideLoading();
                break;
            
            case PAGE_SHAKE:
                if (shakeState != STATE_LOADED && locationHelper.getStatus() != LbsLocator.STATUS_LOCATING)
                    hideLoading();
                break;
        }
    }

    /**
     * Hides both the image and the bar, whichever one was showing.
     */
    private void hideLoading() {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        findViewById(R.id.bar).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_close) {
            // The current pager item goes back as "lbs_index", which HomeActivity reads from its
            // intent or in onCustomResult. Opened from home, it is set as the result with code 0;
            // otherwise finishWithResult starts HomeActivity with it.
            Intent data = new Intent(this, HomeActivity.class);
            data.putExtra("lbs_index", pager.getCurrentItem());
            if (fromHome) {
                setResult(0, data);
            }
            finishWithResult(data);
        }
    }

    private void finishWithResult(Intent data) {
        hideLoadingIfDone();
        if (fromHome) {
            finish();
            // The exit animation depends on the page being left.
            overridePendingTransition(0, getExitAnimation());
        } else {
            startActivity(data);
            finishTo(HomeActivity.class);
        }
        playSound(SoundPlayer.CLOSE);
        ((NearView) pages.get(PAGE_NEAR)).stopAnimation();
    }

    private int getExitAnimation() {
        // The default animation is used when the pager item matches no page.
        int animResId = R.anim.dorderex_sdk_default_anim;
        switch (pager.getCurrentItem()) {
            case PAGE_BOSS:
                animResId = R.anim.dorderex_sdk_boss_out_anim;
                break;
            case PAGE_NEAR:
                animResId = R.anim.dorderex_sdk_near_out_anim;
                break;
            case PAGE_SHAKE:
                animResId = R.anim.dorderex_sdk_shake_out_anim;
                break;
        }
        return animResId;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, since switchPage and onPause unregister the detector.
        registerShakeDetector();
        ((BossPageView) pages.get(PAGE_SHAKE)).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((BossPageView) pages.get(PAGE_SHAKE)).onPause();
        // Paired with registerShakeDetector in onResume.
        shakeDetector.unregister();

    }

    protected ShakeDetector getShakeDetector() {
        return shakeDetector;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int prePage = pager.getCurrentItem();
        // States go back to idle so the reselect below loads the data again after the
        // configuration change; the tab is unchecked first, as checking a checked tab changes
        // nothing.
        nearState = STATE_IDLE;
        bossState = STATE_IDLE; 
        shakeState = STATE_IDLE;
        super.onConfigurationChanged(newConfig);
        ((BossPageView) pages.get(PAGE_SHAKE)).onCreate(null);
        // Volume is 0 while clearCheck fires the listener with -1 and the re-check fires it with
        // the tab, so neither plays a sound.
        SoundPlayer.getInstance(this).setVolume(0);
        tabGroup.clearCheck();
        ((RadioButton) tabGroup.getChildAt(prePage)).setChecked(true);
        SoundPlayer.getInstance(this).setVolume(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BossPageView) pages.get(PAGE_SHAKE)).onDestroy();
        // The detector is set to null after unregistering, so a later registerShakeDetector does
        // nothing.
        locationHelper.destroy();
        shakeDetector.unregister();
        shakeDetector = null;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the page at PAGE_SHAKE save its own state into the same bundle.
        super.onSaveInstanceState(outState);
        ((BossPageView) pages.get(PAGE_SHAKE)).onSaveInstanceState(outState);
    }

}
