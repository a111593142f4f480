/*
 * Robolectric tests that call AppActivity's CA*, ADS* and other entry points as the native game
 * does, and read each answer as a line printed to a buffer that replaces System.out. start brings
 * up the SDK's GameServer and binds a PlayBillingService and an UpdateServer through bindStores,
 * then redirects stdout and builds the activity; stop undoes each of these. until() drives the
 * main looper with a 10 s limit, and callback() and started() build on it to wait for a printed
 * callback or an opened screen. The tests cover ranking rewards, challenges, mail, pushes, shares,
 * images, ads, screens, device values, the LBS screens and monster missions.
 */
package com.dorderex.sdk.android.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import agentd.nano.Agentd;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.dorderex.TinyOneTwoOne.AppActivity;
import com.dorderex.TinyOneTwoOne.R;
import com.dorderex.android.common.Logger;
import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.model.Mission;
import com.dorderex.sdk.android.code.widget.MessageDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;
import com.umeng.message.entity.UMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.PlayBillingService;
import standin.UpdateServer;

/** AppActivity's jobs as the native game calls them; each answer is the native callback that the game library stand-in prints. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private GameServer server;
    private UpdateServer update;
    private AppActivity game;

    @Before
    public void start() throws Exception {
        server = SdkJobsTest.startSdk();
        update = bindStores(new PlayBillingService(RuntimeEnvironment.getApplication()));
        System.setOut(new PrintStream(out, true));
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The update server and the Play Store that AppActivity reaches at start, as the launcher sets them up. */
    public static UpdateServer bindStores(PlayBillingService store) throws Exception {
        UpdateServer update = new UpdateServer("1.0", 1, "");
        // The update check URL is set as a system property before AppActivity starts, so its check
        // reaches this server.
        System.setProperty("dorderex.update.url", update.url("/api/packagecheck"));
        // A bind of the billing action to the vending package is answered with the given store.
        // bindStores is public so PurchaseJobsTest can pass its own store.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), store);
        return update;
    }

    @After
    public void stop() {
        System.setOut(stdout);
        server.stop();
        update.stop();
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, and the looper is idled on each pass so
        // tasks posted from other threads run. The failure message shows all printed output.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("not in time; the game got:\n" + out, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first native callback to the game that starts so, once it came. */
    private String callback(String start) throws InterruptedException {
        AtomicReference<String> line = new AtomicReference<>();
        until(() -> {
            // Output is split into lines and the first match is kept, so an earlier callback with
            // the same start wins. The tests give each call a distinct id to tell answers apart.
            Arrays.stream(out.toString().split("\n")).filter(l -> l.startsWith(start)).findFirst().ifPresent(line::set);
            return line.get() != null;
        });
        return line.get();
    }

    /** The next screen that a call opened, on the game's activity or on the app. */
    private Intent started() throws InterruptedException {
        AtomicReference<Intent> intent = new AtomicReference<>();
        until(() -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            // A screen may be started from the activity or from the application context, so both
            // queues are checked on each pass.
            intent.set(next != null ? next : shadowOf(game.getApplication()).getNextStartedActivity());
            return intent.get() != null;
        });
        return intent.get();
    }

    @Test
    public void rankRewardsOwedAfterSettlingAreTakenOnce() throws Exception {
        game.CAAsyncSubmitScore(1, 120);
        callback("CAAsyncSubmitScoreCallback(1, true");
        // After the score and the settling, a rank reward is owed, which the refreshed brief and
        // CAHasUnclaimeRankingReward both report.
        server.settleRanks(1, false);

        game.CAAsyncRefreshUserBrief(2);
        assertTrue(callback("CAAsyncRefreshUserBriefCallback(2, true").contains("\"hasRankReward\":true"));
        assertTrue(game.CAHasUnclaimeRankingReward());
        game.CAAsyncTakeAwardsAndGetRankingList(3);
        assertTrue(callback("CAAsyncTakeAwardsAndGetRankingListCallback(3, true").contains("\"daily\":{\"isZeroNoAward\":false,\"rank\":1,"));
        game.CAAsyncDrawRankReward(4);
        // Drawing answers rank 1 and its resources. The credit event then reports 200, and the
        // unclaimed flag is cleared, so the reward is taken once.
        assertEquals("CAAsyncDrawRankRewardCallback(4, true, [{\"rank\":1,\"resources\":{\"1100\":100}}])", callback("CAAsyncDrawRankRewardCallback(4"));
        callback("CAEventCreditChanged(200)");
        assertFalse(game.CAHasUnclaimeRankingReward());

        game.CAAsyncGetRankingAward(5, 1);
        assertTrue(callback("CAAsyncGetRankingAwardCallback(5, true").contains("\"daily\":{\"1100\":100}"));
        // Asking with 5 answers true with a ranking of 3, while asking with 1 answers false and an
        // empty object.
        game.CAAsyncGetRankingBetterAward(6, 5);
        assertTrue(callback("CAAsyncGetRankingBetterAwardCallback(6, true, true").contains("\"ranking\":3"));
        game.CAAsyncGetRankingBetterAward(7, 1);
        callback("CAAsyncGetRankingBetterAwardCallback(7, true, false, {})");
    }

    @Test
    public void challengesAreListedFoughtAndInvited() throws Exception {
        SdkJobsTest.signUp(game);
        DordeRexSDK sdk = DordeRexSDK.getInstance();
        int me = SdkJobsTest.json(game.CAGetMyUserDetailInfo()).get("uid").getAsInt();
        int other = server.addUser("other", 0, 0);
        // other challenges me with a challenger score of 50. The list, the record and other's info
        // must all show it.
        int challenge = server.challenge(1, other, me, 10, 50);

        game.CAAsyncGetChallengeRecordList(1);
        assertTrue(callback("CAAsyncGetChallengeRecordListCallback(1, true").contains("\"challengeId\":" + challenge));
        game.CAAsyncGetChallengeRecord(2, challenge);
        assertTrue(callback("CAAsyncGetChallengeRecordCallback(2, true").contains("\"challengerScore\":50"));
        game.CAAsyncOtherUserInfo(3, other);
        assertTrue(callback("CAAsyncOtherUserInfoCallBack(3, true").contains("\"name\":\"other\""));
        // The new-challenge flag reads true once and false on the next call, so reading it clears
        // it.
        assertTrue(SdkJobsTest.json(SdkJobsTest.call(sdk::asyncHasNewChallenge)).get("has_new_challenge").getAsBoolean());
        assertFalse(SdkJobsTest.json(SdkJobsTest.call(sdk::asyncHasNewChallenge)).get("has_new_challenge").getAsBoolean());

        // Accepting sets STATE_BE_CHALLENGER. A score of 60 then beats 50, wins, and returns the
        // status to STATE_NORMAL.
        game.CAAsyncAcceptChallenge(4, challenge);
        callback("CAAsyncAcceptChallengeCallback(4, true");
        assertEquals(DordeRexSDK.STATE_BE_CHALLENGER, game.CAGetUserBattleStatus());
        game.CAAsyncSubmitScore(5, 60);
        assertTrue(callback("CAAsyncSubmitScoreCallback(5, true").matches(".*\"win\":true.*, 1\\)"));
        assertEquals(DordeRexSDK.STATE_NORMAL, game.CAGetUserBattleStatus());

        // Inviting sets STATE_CHALLENGER. The next score of 70 is stored on the new challenge,
        // whose id is cut from the invite callback between the first "{" and the closing ")".
        game.CAAsyncIntiveChallenge(6, 10, "beat this", other);
        String invite = callback("CAAsyncIntiveChallengeCallback(6, true");
        assertEquals(DordeRexSDK.STATE_CHALLENGER, game.CAGetUserBattleStatus());
        assertEquals(100, server.getCredit(me));
        game.CAAsyncSubmitScore(8, 70);
        callback("CAAsyncSubmitScoreCallback(8, true, , 0)");
        game.CAAsyncGetChallengeRecord(9, SdkJobsTest.json(invite.substring(invite.indexOf('{'), invite.length() - 1)).get("challengeId").getAsInt());
        assertTrue(callback("CAAsyncGetChallengeRecordCallback(9, true").contains("\"challengerScore\":70"));
        game.CAAsyncGetRecommendedTargets(7);
        assertTrue(callback("CAAsyncGetRecommendedTargetsCallback(7, true").contains("\"uid\":" + other + ",\"nickname\":\"other\""));

        // A challenge accepted, then another an hour on: the first one's time, ending a day after
        // it was accepted, no longer ends the second.
        int first = server.challenge(1, other, me, 10, 50), second = server.challenge(1, other, me, 10, 50);
        game.CAAsyncAcceptChallenge(10, first);
        callback("CAAsyncAcceptChallengeCallback(10, true");
        // idleFor moves the looper's clock. The second accept comes 1 h after the first, and the
        // check at 1 h + 23.5 h = 24.5 h falls after the first one's day but only 23.5 h into the
        // second's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        game.CAAsyncAcceptChallenge(11, second);
        callback("CAAsyncAcceptChallengeCallback(11, true");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23).plusMinutes(30));
        assertEquals(DordeRexSDK.STATE_BE_CHALLENGER, game.CAGetUserBattleStatus());
    }

    @Test
    public void mailAttachmentIsTakenFromTheMailPage() throws Exception {
        SdkJobsTest.signUp(game);
        int me = SdkJobsTest.json(game.CAGetMyUserDetailInfo()).get("uid").getAsInt();
        // The mail carries an attachment. Taking it from the page must raise the credit to 130 and
        // empty the list.
        server.sendMail(me, 0, "Gift", "For you", Map.of("1100", 30));
        game.CAShowUserCenter();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started()).setup().get();

        // The page is built on the HomeActivity that CAShowUserCenter opened, and loadMails fills
        // its adapter asynchronously.
        EmailPage page = new EmailPage(home);
        page.loadMails();
        ListView list = page.findViewById(R.id.listView);
        until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the row opens a MessageDialog, and its confirm button takes the attachment.
        list.getAdapter().getView(0, null, list).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        callback("CAEventCreditChanged(130)");
        assertEquals(130, server.getCredit(me));
        until(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void pushesAreScheduledFiredCancelledAndReachTheGame() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // The delayed push is due an hour from now, in the default time zone's format.
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
        game.CADelayPush("daily", "Come back", soon);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Firing the alarm's PendingIntent delivers the push, and the game gets its tag as JSON.
        alarms.getNextScheduledAlarm().operation.send();
        assertEquals("CAEventReceivePush(tag, {\"tag\":\"daily\"})", callback("CAEventReceivePush("));
        game.CACancelPush("daily");
        assertEquals(0, alarms.getScheduledAlarms().size());

        game.CARepeatedPush("weekly", "A new week", 0, 1, false, "20:00:00");
        assertEquals(1, alarms.getScheduledAlarms().size());
        game.CACleanAllPush();
        assertEquals(0, alarms.getScheduledAlarms().size());
        // On today's weekday or day of the month at a time already gone by, the first time is a
        // week or a month on: every one of a push's times (the first and 999 repeats) is to come.
        Calendar today = Calendar.getInstance();
        // (DAY_OF_WEEK + 5) % 7 + 1 renumbers today with Monday as 1 and Sunday as 7. For example,
        // a Wednesday (4) gives (4 + 5) % 7 + 1 = 3.
        game.CARepeatedPush("weekly", "A new week", 0, (today.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, false, "00:00:00");
        game.CARepeatedPush("monthly", "A new month", today.get(Calendar.DATE), 0, false, "00:00:00");
        assertEquals(2, PushAgent.getInstance(game).findAllLocalNotifications().size());
        for (com.umeng.message.local.b push : PushAgent.getInstance(game).findAllLocalNotifications()) {
            assertEquals(1000, push.h());
        }
        game.CACleanAllPush();

        // While device push is off, the delayed push is not scheduled, and switching push back on
        // does not schedule it afterwards.
        game.CASetDevicePushOnOff(false);
        assertFalse(game.CAIsDevicePushOpened());
        game.CADelayPush("daily", "Come back", soon);
        game.CASetDevicePushOnOff(true);
        assertEquals(0, alarms.getScheduledAlarms().size());

        // A push that arrives refreshes the user; a tapped pushed challenge reaches the game, and
        // one tapped while the SDK was not listening reaches it once it has loaded.
        game.CAAsyncSubmitScore(1, 10);
        callback("CAEventCreditChanged(100)");
        server.setCredit(SdkJobsTest.json(game.CAGetMyUserDetailInfo()).get("uid").getAsInt(), 150);
        UMessage push = new UMessage();
        push.text = "Your rank changed";
        push.extra = Map.of("key1", "1100");
        PushAgent.getInstance(game).deliver(push);
        callback("CAEventCreditChanged(150)");
        a_2 message = new a_2();
        message.h = "m1";
        message.B = Map.of("key1", "1100", "key2", "42");
        // A tapped message whose extras carry "key2" "42" reaches the game as a challenge push
        // with 42.
        PushAgent.getInstance(game).tap(message);
        assertEquals("CAEventReceivePush(challenge, 42)", callback("CAEventReceivePush(challenge"));
        // Between onDestroy and onStart the SDK is not listening. The tap is held until
        // CAOnGameLoaded, then reaches the game as a "top" push with an empty value.
        DordeRexSDK.getInstance().onDestroy();
        message.h = "m2";
        message.B = Map.of("key1", "1001");
        PushAgent.getInstance(game).tap(message);
        DordeRexSDK.getInstance().onStart();
        game.CAOnGameLoaded();
        callback("CAEventReceivePush(top, )");
    }

    @Test
    public void sharesAnswerFailureWithoutAPlatform() throws Exception {
        // No share platform answers here, so each share reports false under its own id.
        game.CAShareToOneSocial(1, "wechat", "Subject", "Text", "/none.png");
        callback("CAShareToOneSocialCallback(1, false)");
        game.CASharePicture(2, "facebook", "/none.png");
        callback("CASharePictureCallback(2, false)");
        game.CASharePicture(4, "line", "/none.png");
        callback("CASharePictureCallback(4, false)");
        game.CAShareToSocial(3, "/none.png", "Text", "Subject");
        shadowOf(Looper.getMainLooper()).idle();
        // CAShareToSocial shows a chooser, and clicking its third item picks a platform whose
        // share then fails.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        callback("CAShareToSocialResult(3, false)");

        assertFalse(game.CAIsSocialAppInstall("wechat"));
        // Only after a package named com.tencent.mm is installed does
        // CAIsSocialAppInstall("wechat") report true.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        assertTrue(game.CAIsSocialAppInstall("wechat"));
    }

    @Test
    public void imagesLoadIntoTheCache() throws Exception {
        File image = new File(game.getFilesDir(), "a.png");
        try (FileOutputStream file = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        game.CAAsyncLoadURLImage(1, "file://" + image);
        String[] answer = callback("CAAsyncLoadURLImageCallback(1, true, ").split(", ");
        assertTrue(new File(answer[2]).isFile());
        // A missing file answers false with an error JSON.
        game.CAAsyncLoadURLImage(2, "file:///none.png");
        callback("CAAsyncLoadURLImageCallback(2, false, {\"code\":10086");
    }

    @Test
    public void adsReloadAfterFailedLoadsAndOnlyAVideoWatchedToItsRewardCompletes() throws Exception {
        // No network at first: each ad's load fails once and is retried 5 s later; the retry's timer is then gone.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        // failLoads(1) makes each ad's first load fail. The retry 5 s later succeeds, hence the
        // 5.5 s sleep before the receive events.
        com.google.android.gms.ads.InterstitialAd.failLoads(1);
        com.google.android.gms.ads.reward.RewardedVideoAd video = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(game);
        video.failLoads(1);
        game.ADSInitAdmobInterstitial();
        game.ADSInitAdmobVideo();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5500);
        callback("ADSEventBack(ReceiveAdmobInterstitial)");
        callback("ADSEventBack(ReceiveAdmobVedio)");
        // Threads named "Timer-" that were not there before must be gone within a second, so the
        // retries' timers do not outlive their work.
        for (long end = System.currentTimeMillis() + 1000; Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> !before.contains(t) && t.getName().startsWith("Timer-")); Thread.sleep(50)) {
            assertTrue("a retry's timer thread is left", System.currentTimeMillis() < end);
        }

        // closeEarly makes the next play close before its reward, so the video stays ready and no
        // completion is printed. The second play is watched through to the reward.
        video.closeEarly();
        game.ADSAdmobPlayVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.ADSIsAdmobVideoReady());
        assertFalse(out.toString().contains("CompletedAdmobVedio"));
        game.ADSAdmobPlayVideo();
        callback("ADSEventBack(CompletedAdmobVedio)");
    }

    @Test
    public void screensOpenAndClose() throws Exception {
        game.CAShowLoginLayer();
        Intent login = started();
        assertEquals(HomeActivity.class.getName(), login.getComponent().getClassName());
        // show_type 0 is the login layer and 1 the register layer. CAHideLoginLayer finishes the
        // open HomeActivity.
        assertEquals(0, login.getIntExtra("show_type", -1));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, login).setup().get();
        game.CAHideLoginLayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        game.CAShowRegisterLayer();
        assertEquals(1, started().getIntExtra("show_type", -1));
        game.CAShowRecommendGame();
        assertEquals(2, started().getIntExtra("index", -1));
        game.CAShowAD("banner");
        // An ad or another game opens as a URL that carries the ad's name or the game's id in its
        // query.
        assertTrue(started().getDataString().contains("/a2d?c=banner&"));
        game.CAGotoGame(2);
        assertTrue(started().getDataString().contains("/d?app=2&"));

        SdkJobsTest.signUp(game);
        game.CAShowLBSLayer(2);
        Intent lbs = started();
        assertEquals(LBSActivity.class.getName(), lbs.getComponent().getClassName());
        assertEquals(2, lbs.getIntExtra("index", -1));

        // The large avatar opens before a remote avatar comes; the default size shows when the
        // large one can't be had.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        CountDownLatch opened = new CountDownLatch(1);
        AtomicReference<Boolean> servedAfterOpening = new AtomicReference<>();
        // A local HttpServer serves a PNG only for a path ending in "!default" and sends 404 for
        // the rest. Each response first waits up to 3 s for the screen to be opened.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", http -> {
            try {
                // compareAndSet keeps only the first request's result, so the check is about the
                // earliest fetch.
                servedAfterOpening.compareAndSet(null, opened.await(3, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
            }
            boolean small = http.getRequestURI().getPath().endsWith("!default");
            http.sendResponseHeaders(small ? 200 : 404, small ? png.size() : -1);
            http.getResponseBody().write(small ? png.toByteArray() : new byte[0]);
            http.close();
        });
        images.start();
        DialogHelper.showLargeAvatar(game, "http://127.0.0.1:" + images.getAddress().getPort() + "/a.png!default");
        ImageView avatar = Robolectric.buildActivity(LargeAvatarActivity.class, started()).setup().get().findViewById(R.id.iv_large_avatar);
        // Counting down once LargeAvatarActivity is built releases the held responses, and the
        // drawable then comes from the "!default" image.
        opened.countDown();
        until(() -> avatar.getDrawable() != null);
        images.stop(0);
        assertTrue("the screen waited for the avatar", servedAfterOpening.get());
    }

    @Test
    public void deviceValuesSdkEventsRatingAndLocaleChange() throws Exception {
        assertEquals("1.6.3", game.CAVersionSting());
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped only around the call and restored before asserting, so a
        // failure does not leave GMT+8 in place for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        int hours = game.CAGetTimeZone();
        TimeZone.setDefault(zone);
        assertEquals(8, hours);
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // CAGetDeviceID answers the ANDROID_ID from secure settings.
        assertEquals("a1b2c3", game.CAGetDeviceID());
        assertEquals(Locale.getDefault().toLanguageTag(), game.CAGetLanguage());

        game.CAAsyncSubmitScore(1, 10);
        callback("CAEventCreditChanged(100)");
        game.CAShowUserCenter();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started()).setup().get();
        // sendChallenge from the email page reaches the game as CAEventCloseLBSByChallenge with
        // the same id.
        new EmailPage(home).sendChallenge(42);
        callback("CAEventCloseLBSByChallenge(42)");
        game.CAHideUserCenter();
        callback("CAEventCloseUserCenter()");
        game.CALogout();
        // CALogout reports login state 2.
        callback("CAEventLoginStateChanged(2)");

        game.EvaluationGame();
        // With nothing here to open the rating page, EvaluationGame falls back to this toast.
        assertEquals("Can not open store or browser?", ShadowToast.getTextOfLatestToast());
        // A locale-change broadcast makes the game's activity finish.
        game.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    /**
     * The LBS screen as CAShowLBSLayer opens it, once the device's location service has answered its
     * locator with this place (AMap's own client can't locate here).
     */
    private LBSActivity lbsAt(int index, double latitude, double longitude) throws Exception {
        game.CAShowLBSLayer(index);
        LBSActivity lbs = Robolectric.buildActivity(LBSActivity.class, started()).setup().get();
        // locationHelper is private, so it is reached by reflection and fed the place directly.
        Field locator = LBSActivity.class.getDeclaredField("locationHelper");
        locator.setAccessible(true);
        AMapLocation place = new AMapLocation("gps");
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        ((LbsLocator) locator.get(lbs)).onLocationChanged(place);
        return lbs;
    }

    /** One of the SDK's server requests: its answer, or "error " and the error. */
    private static Object request(Consumer<IConnectListener.OnConnectListener<Object>> call) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Success stores the result object and an error stores "error " plus the message, so await
        // returns in both cases.
        call.accept(new IConnectListener.OnConnectListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                answer.set(result);
            }

            @Override
            public void onError(String msg) {
                answer.set("error " + msg);
            }
        });
        return SdkJobsTest.await(answer);
    }

    @Test
    public void nearbyPlayersAreListedByDistanceAndAMonsterMissionIsTaken() throws Exception {
        SdkJobsTest.signUp(game);
        // near is 0.0005° of latitude away, about 111 km x 0.0005 = 56 m, and far is 0.01°, about
        // 1.1 km, so near lists first.
        server.addUser("far", 30.01, 120);
        server.addUser("near", 30.0005, 120);
        server.addMonster("Boss", 3, 30.001, 120, 100, Map.of("1100", 50));
        LBSActivity lbs = lbsAt(2, 30, 120);

        ListView list = lbs.findViewById(R.id.lv_near);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("near", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("56m", ((TextView) first.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("far", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_user_name)).getText().toString());

        // The monster page's map shows the monster; a tap on it opens the monster dialog.
        ((RadioButton) lbs.findViewById(R.id.rb_shake)).setChecked(true);
        MapView map = lbs.findViewById(R.id.map);
        until(() -> map.getMap().getMapScreenMarkers().size() == 1);
        View page = map;
        // The marker handler belongs to the BossPageView that contains the map, found by walking
        // up the parents.
        while (!(page instanceof BossPageView)) {
            page = (View) page.getParent();
        }
        ((BossPageView) page).onMarkerClick(map.getMap().getMapScreenMarkers().get(0));
        until(() -> ShadowDialog.getLatestDialog() instanceof BossDialog);
        BossDialog boss = (BossDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) boss.findViewById(R.id.tv_flee_time)).getText().toString().startsWith("71:"));
        View play = boss.findViewById(R.id.iv_play);
        assertTrue(play.isShown());
        // Playing and then confirming takes the mission, which reaches the game as
        // CAEventAcceptMission().
        play.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        callback("CAEventAcceptMission()");

        // A location service that answers no place at all: the screen is told it failed.
        Field field = LBSActivity.class.getDeclaredField("locationHelper");
        field.setAccessible(true);
        LbsLocator locator = (LbsLocator) field.get(lbs);
        int toasts = ShadowToast.shownToastCount();
        // A null place sets STATUS_FAILED and shows exactly one more toast.
        locator.onLocationChanged(null);
        assertEquals(LbsLocator.STATUS_FAILED, locator.getStatus());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void theMonsterPageReloadsAfterARotationAndItsCountdownsEndWithTheScreen() throws Exception {
        SdkJobsTest.signUp(game);
        // An anonymous SdkBase gives ServerApi an SDK to make requests through directly.
        SdkBase sdk = new SdkBase(game) {};
        for (int i = 0; i < 5; i++) {
            int monster = server.addMonster("Boss", 3, 30.001, 120, 100, Map.of("1100", 50));
            // Each of the five monsters has its mission taken first. The page then shows five
            // markers and an energy of 0.
            assertTrue(((Agentd.LCMonsterPartOccupy) request(l -> ServerApi.getMonsterMission(sdk, monster, "102", l))).succeed);
        }
        LBSActivity lbs = lbsAt(3, 30, 120);
        MapView map = lbs.findViewById(R.id.map);
        until(() -> map.getMap().getMapScreenMarkers().size() == 5);
        assertEquals("0", ((TextView) lbs.findViewById(R.id.tv_energy)).getText().toString());

        // A rotation reloads the page: a monster that came since shows.
        server.addMonster("Boss", 3, 30.001, 120, 100, Map.of("1100", 50));
        // Calling onConfigurationChanged reloads the page, so the sixth monster added since
        // appears.
        lbs.onConfigurationChanged(lbs.getResources().getConfiguration());
        until(() -> map.getMap().getMapScreenMarkers().size() == 6);

        // With no lives left the page reloads once when they refill, and not once the screen is
        // gone; the SDK's request log counts the loads.
        Logger.setLevel(Log.DEBUG);
        Function<String, Long> loads = step -> ShadowLog.getLogsForTag("Network").stream()
                .filter(log -> log.msg.contains("getMonster") && log.msg.contains(step)).count();
        // An hour on, the lives refill and a reload runs. After destroy, another hour brings none,
        // so exactly one "connection" line is logged.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        until(() -> loads.apply("result") > 0);
        new Instrumentation().callActivityOnDestroy(lbs);
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (long) loads.apply("connection"));
    }

    @Test
    public void aShakeFindsThePlayerNearestTheRealPlace() throws Exception {
        SdkJobsTest.signUp(game);
        server.addUser("near", 30.0005, 120);
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the screen opens, so the shake dialog has a sensor to
        // listen to.
        shadowOf(sensors).addSensor(accelerometer);
        LBSActivity lbs = lbsAt(2, 30, 120);

        lbs.findViewById(R.id.btn_shake).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof ShakeDialog && shadowOf(sensors).getListeners().size() == 1);
        // Two readings 60 ms apart, with x going from 0 to 60, make a shake. The nearest player,
        // 0.0005° away, then shows at 56m.
        for (float x : new float[]{0, 60}) {
            Thread.sleep(60);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
        }
        TextView distance = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        until(() -> distance.getText().length() > 0);
        assertEquals("56m", distance.getText().toString());
    }

    @Test
    public void aBattlePassingAHeldMissionsTargetCompletesItWithTheNextScore() throws Exception {
        SdkJobsTest.signUp(game);
        int monster = server.addMonster("Boss", 3, 30, 120, 100, Map.of("1100", 50));
        SdkBase sdk = new SdkBase(game) {};
        assertTrue(((Agentd.LCMonsterPartOccupy) request(l -> ServerApi.getMonsterMission(sdk, monster, "102", l))).succeed);
        // After the mission is taken, the user is refreshed so that the SDK's mission manager
        // holds it.
        request(l -> ServerApi.refreshUserInfo(sdk, false, l));

        game.CATriggerBattleStart();
        // The mission's watch polls the score a few times a second: the game's main thread gets
        // only a few of its updates.
        Thread.sleep(300);
        // After the 300 ms of polling, the queued main-thread tasks are run one at a time and must
        // drain in under 100.
        for (int updates = 0; !shadowOf(Looper.getMainLooper()).isIdle(); updates++) {
            assertTrue("the main thread gets no rest", updates < 100);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        for (int score : new int[]{50, 90, 120}) {
            game.CATriggerScoreChange(score, 0);
            // Scores under 100 show a percent toast, and 120 shows the completion toast.
            String toast = score < 100 ? "Boss 分数任务完成 " + score + "%" : "Boss 任务完成";
            until(() -> ShadowToast.showedCustomToast(toast, R.id.tv_push_text));
        }
        Mission held = sdk.getMissionManager().getMissionAt(monster);
        game.CAAsyncSubmitScore(1, 120);
        callback("CAAsyncSubmitScoreCallback(1, true");
        Agentd.LCMonsterDetail detail = (Agentd.LCMonsterDetail) request(l -> ServerApi.getMonsterDetail(sdk, monster, l));
        // After the submitted score, the server's detail for the monster reads hP 2 and status 1.
        assertEquals(2, detail.hP);
        assertEquals(1, detail.status);
        // The game is folded into the mission: its score and one set.
        assertEquals(120, held.scorePlayed);
        assertEquals(1, held.setPlayed);
        assertTrue(held.isComplete);

        // Two timed missions whose targets are met in time, the game going on past their expiry:
        // both are watched through the game and complete.
        List<Mission> timed = new ArrayList<>();
        for (String name : new String[]{"Quick", "Swift"}) {
            Mission m = new Mission();
            m.missionId = Mission.MISSION_TIME;
            // Ids after the held monster's keep the timed missions apart from it and from each
            // other.
            m.monsterId = monster + 1 + timed.size();
            m.monsterName = name;
            m.targetScore = 100;
            // Expiry is 2 s ahead. The score of 120 meets the target before then, and the 3 s
            // sleep carries the game past expiry before the submit.
            m.missionExpirationTimestamp = System.currentTimeMillis() / 1000 + 2;
            sdk.getMissionManager().addMission(m);
            timed.add(m);
        }
        game.CATriggerBattleStart();
        game.CATriggerScoreChange(120, 0);
        until(() -> ShadowToast.showedCustomToast("Quick 任务完成", R.id.tv_push_text)
                && ShadowToast.showedCustomToast("Swift 任务完成", R.id.tv_push_text));
        Thread.sleep(3000);
        game.CAAsyncSubmitScore(2, 120);
        callback("CAAsyncSubmitScoreCallback(2, true");
        for (Mission m : timed) {
            assertEquals(120, m.scorePlayed);
            assertTrue(m.isComplete);
            assertFalse(m.isFailed);
        }
    }
}
