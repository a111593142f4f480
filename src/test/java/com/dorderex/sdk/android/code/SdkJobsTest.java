package com.dorderex.sdk.android.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorderex.sdk.android.code.base.IConnectListener;
import com.dorderex.sdk.android.code.util.ResourceHelper;
import com.dorderex.sdk.android.code.util.SoundPlayer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;

import gated.nano.Gated;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;

/** The SDK's jobs through DordeRexSDK's public calls, as AppActivity makes them, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * The current test's server, started in start and stopped in stop after each test.
     */
    private GameServer server;
    private DordeRexSDK sdk;
    /**
     * A plain activity built before the SDK starts; it serves as the screen in front, the host of
     * dialogs and the source of started screens.
     */
    private Activity game;

    @Before
    public void start() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        server = startSdk();
        sdk = DordeRexSDK.getInstance();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A fresh process: the SDK's singletons of an earlier test are dropped, a game server is started on
     * 127.0.0.1 and the SDK is initialized as AppActivity does, with the game's number and secret.
     */
    public static GameServer startSdk() throws Exception {
        // Sets every static, non-final, non-primitive field of these classes to null, dropping
        // singletons and cached objects left by an earlier test in the same JVM; static primitives
        // and finals keep their values.
        for (Class<?> c : new Class<?>[]{DordeRexSDK.class, SessionStore.class, SdkSettings.class, MissionManagerImpl.class,
                PushManager.class, SocialShareManager.class, PageManager.class, RankSubmitter.class, HomeActivity.class,
                ResourceHelper.class, SoundPlayer.class, PushAgent.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        GameServer server = new GameServer().start();
        // The host and port are set as system properties before initialize and onCreate, so they
        // are in place before the SDK is first used.
        System.setProperty("dorderex.game.host", "127.0.0.1");
        System.setProperty("dorderex.game.port", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        // The game number and secret are read from the app's resources.
        DordeRexSDK.initialize(new DordeRexSDK.Config(app)
                .setGameNumber(app.getResources().getInteger(com.dorderex.TinyOneTwoOne.R.integer.dorderex_game_number))
                .setGameSecret(app.getString(com.dorderex.TinyOneTwoOne.R.string.dorderex_game_secret)));
        // onCreate and onStart follow initialize in the same order as an activity's lifecycle.
        DordeRexSDK.getInstance().onCreate();
        DordeRexSDK.getInstance().onStart();
        return server;
    }

    /** Runs the main looper until the answer is in (requests run on AsyncTask threads), at most 10 s. */
    public static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Polls every 5 ms: each pass first asserts the 10-second deadline, then idles the main
        // looper to run posted callbacks; null means no answer yet, so a callback that sets null
        // keeps waiting until the timeout.
        for (long end = System.currentTimeMillis() + 10000; answer.get() == null; Thread.sleep(5)) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    /** A call with a JSON callback: its answer, or "error " and the error. */
    public static String call(Consumer<IConnectListener.DefaultJsonCallback> call) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        // Errors are prefixed with "error " so callers can tell them apart from success JSON with
        // startsWith or contains.
        call.accept(new IConnectListener.DefaultJsonCallback() {
            @Override
            public void onSuccess(String json) {
                answer.set(json);
            }

            @Override
            public void onError(String msg) {
                answer.set("error " + msg);
            }
        });
        return await(answer);
    }

    /** The score submission that a game makes at a game's end: the player's first one also signs it in as a guest. */
    public static String submitScore(DordeRexSDK sdk, int score) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        // The code and message are joined by a space, so code 0 with an empty message reads "0 ".
        sdk.asyncSubmitCombatScore(score, new IConnectListener.ResultListener() {
            @Override
            public void onResult(int code, String message) {
                answer.set(code + " " + message);
            }

            @Override
            public void onError(String msg) {
                answer.set("error " + msg);
            }
        });
        return await(answer);
    }

    public static JsonObject json(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void scoreSubmittedAsGuestThenRanked() throws Exception {
        // No guest session exists before the first score.
        assertFalse(sdk.isGuestSession());

        // The first submission answers "0 " and leaves a guest session, not an account one, with
        // credit 100 and ranks open.
        assertEquals("0 ", submitScore(sdk, 42));
        assertTrue(sdk.isGuestSession());
        assertFalse(sdk.isAccountSession());
        assertEquals(100, sdk.getCurCredit());
        assertTrue(sdk.isRankOpened());

        AtomicReference<String> ranks = new AtomicReference<>();
        sdk.asyncGetRankList(new IConnectListener.OnGetRankListConnectListener() {
            @Override
            public void onSuccess(boolean success, String data) {
                ranks.set(success + " " + data);
            }

            @Override
            public void onError(String msg) {
                ranks.set("error " + msg);
            }
        });
        // The rank list must contain the submitted 42, and the entry must be flagged as a guest.
        assertTrue(await(ranks), ranks.get().startsWith("true ") && ranks.get().contains("42"));
        assertTrue(ranks.get(), ranks.get().contains("\"guest\":true"));
    }

    @Test
    public void keyValuesNeedASessionAndComeBack() throws Exception {
        AtomicReference<String> value = new AtomicReference<>();
        IConnectListener.OnGetKVListener get = new IConnectListener.OnGetKVListener() {
            @Override
            public void onSuccess(String v) {
                value.set(v);
            }

            @Override
            public void onError(String msg) {
                value.set("error " + msg);
            }
        };
        sdk.asyncGetKV("level", get);
        // Without any session, the get fails with 10010 in its error text.
        assertTrue(await(value), value.get().contains("10010"));

        // A score submission creates the guest session that the following set and get need.
        submitScore(sdk, 1);
        AtomicReference<String> set = new AtomicReference<>();
        sdk.asyncSetKV("level", "3", new IConnectListener.OnSetKVListener() {
            @Override
            public void onSuccess() {
                set.set("ok");
            }

            @Override
            public void onError(String msg) {
                set.set("error " + msg);
            }
        });
        assertEquals("ok", await(set));
        // Cleared so that await waits for the second answer instead of returning the first.
        value.set(null);
        sdk.asyncGetKV("level", get);
        assertEquals("3", await(value));
    }

    /** An account, as the register screens make it through LoginManager. */
    public static void signUp(Activity game) throws InterruptedException {
        AtomicReference<String> done = new AtomicReference<>();
        // An anonymous SdkBase around the game activity gives LoginManager its context.
        LoginManager login = new LoginManager(new SdkBase(game) {});
        login.setLoginListener(() -> done.set("done"));
        // An error stores its message instead of "done", so the assertEquals below fails and shows
        // that message.
        login.setErrorListener(done::set);
        login.registerAccount(1, "player1", "secret1", "Player One", 0, "default", null, "", "", "", false);
        assertEquals("done", await(done));
        assertTrue(DordeRexSDK.getInstance().isAccountSession());
    }

    @Test
    public void theShouldLoginPromptOpensOnTheScreenInFront() throws Exception {
        // Consuming credit with no session fails with 10011 and opens a dialog whose base context
        // is the game activity.
        assertTrue(call(cb -> sdk.asyncConsumeCredit(30, "revive", cb)).contains("10011"));
        assertEquals(game, ((android.content.ContextWrapper) org.robolectric.shadows.ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        // The player moved on and the first screen is gone: the next prompt opens on the screen in front.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);
        // Once game is destroyed, this new activity is the screen in front.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(call(cb -> sdk.asyncConsumeCredit(30, "revive", cb)).contains("10011"));
        // The second prompt must wrap next, so the SDK cannot be holding on to the destroyed
        // activity.
        assertEquals(next, ((android.content.ContextWrapper) org.robolectric.shadows.ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void creditIsConsumedOnlyWhenEnough() throws Exception {

        // Before sign-up the consume fails with 10011; after it, spending 30 leaves 70, so the new
        // account started at 100.
        assertTrue(call(cb -> sdk.asyncConsumeCredit(30, "revive", cb)).contains("10011"));
        signUp(game);
        assertEquals(70, json(call(cb -> sdk.asyncConsumeCredit(30, "revive", cb))).get("credit").getAsInt());
        assertEquals(70, sdk.getCurCredit());

        // 71 is more than the 70 left, so the call fails with 10020, and the server still holds
        // 70.
        assertTrue(call(cb -> sdk.asyncConsumeCredit(71, "revive", cb)).contains("10020"));
        int me = json(sdk.getSelfUserProfile()).get("uid").getAsInt();
        assertEquals(70, server.getCredit(me));

        // The server refuses what the SDK's credit allows: the credit follows the server's.
        server.setCredit(me, 20);
        AtomicReference<Integer> credit = new AtomicReference<>();
        // The listener is set before the refused consume, so it catches the credit the SDK takes
        // over from the server.
        sdk.setCACoinChangedListener(credit::set);
        // 30 fits the SDK's 70 but not the server's 20, so the server refuses with 10020 and the
        // listener receives 20.
        assertTrue(call(cb -> sdk.asyncConsumeCredit(30, "revive", cb)).contains("10020"));
        assertEquals(20, (int) await(credit));
    }

    @Test
    public void challengesAreInvitedAndAccepted() throws Exception {
        signUp(game);
        int me = json(sdk.getSelfUserProfile()).get("uid").getAsInt();
        // A second user, made directly on the server, as the target of the invite.
        int other = server.addUser("other", 0, 0);

        assertFalse(call(cb -> sdk.asyncInviteChallenge(other, 10, "beat this", cb)).startsWith("error"));

        // A challenge created directly on the server with these values; accepting its id must not
        // produce an error.
        int challenge = server.challenge(1, other, me, 10, 50);
        assertFalse(call(cb -> sdk.asyncAcceptChallenge(challenge, cb)).startsWith("error"));
    }

    @Test
    public void freeReviveIsMarkedOnlyByItsOwnCall() throws Exception {
        // The guest session these calls need.
        submitScore(sdk, 1);

        // With no other players, the recommended targets come back as an empty JSON array.
        assertEquals("[]", call(cb -> sdk.asyncGetRecommendedTargets(cb)));
        assertFalse(json(call(cb -> sdk.asyncIsUsedFreeRevive(cb))).get("used").getAsBoolean());

        // Marking answers revive true, and only after this call does the used check turn true.
        assertTrue(json(call(cb -> sdk.asyncMarkFreeReviveUsed(cb))).get("revive").getAsBoolean());
        assertTrue(json(call(cb -> sdk.asyncIsUsedFreeRevive(cb))).get("used").getAsBoolean());
    }

    @Test
    public void gamesAdsAndServerTime() throws Exception {
        // This local game shadows the activity field within this method.
        Gated.RecommendedGame game = new Gated.RecommendedGame();
        game.gameid = 2;
        game.name = "Another game";
        game.pkgName = "com.example.another";
        // The server offers only this game, so the recommended list must include its name.
        server.setRecommendedGames(game);

        assertTrue(call(cb -> sdk.asyncGetRecommendGameList(1, cb)).contains("Another game"));
        assertTrue(call(cb -> sdk.asyncGetAd("banner", cb)).contains("platforms"));
        assertTrue(json(call(cb -> sdk.asyncGetRemoteTime(cb))).has("ts"));
    }

    @Test
    public void mainScreenOpensAndExitClosesIt() throws Exception {
        AtomicReference<String> closed = new AtomicReference<>();
        // The close listener is set before exit, so the close can be observed.
        sdk.setCASDKCloseListener(() -> closed.set("closed"));

        sdk.showMain(game);
        AtomicReference<Intent> started = new AtomicReference<>();
        // Idles the main looper until showMain's started intent shows up on game, for at most 10
        // s; started stays null if none appears.
        for (long end = System.currentTimeMillis() + 10000; started.get() == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            started.set(shadowOf(game).getNextStartedActivity());
        }
        assertEquals(HomeActivity.class.getName(), started.get().getComponent().getClassName());
        // home is the screen that stays open; a second one from the same intent is then finished
        // and destroyed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started.get()).setup().get();
        // A screen the player closed is let go: only the open one stays tracked.
        org.robolectric.android.controller.ActivityController<HomeActivity> shut = Robolectric.buildActivity(HomeActivity.class, started.get()).setup();
        shut.get().finish();
        shut.pause().stop().destroy();
        // PageManager's private pages list is read by reflection and must hold only home once the
        // other screen is destroyed.
        Field pages = PageManager.class.getDeclaredField("pages");
        pages.setAccessible(true);
        assertEquals(java.util.Collections.singletonList(home), pages.get(PageManager.getInstance()));

        // exit must finish the screen still tracked and then call the close listener.
        sdk.exit();
        assertTrue(home.isFinishing());
        assertEquals("closed", await(closed));
    }

    /**
     * A tap on register names the field at fault, not the user name; a Weibo player's profile screen
     * registers the gender it shows.
     */
    @Test
    public void registerScreensNameTheFaultyFieldAndSendTheShownGender() throws Exception {
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        // Both orders of a short password and a valid one: either way, the error must name the
        // 6-16 length rule.
        for (String[] passwords : new String[][]{{"abc", "secret2"}, {"secret2", "abc"}}) {
            ((EditText) register.findViewById(R.id.et_user_name)).setText("player2");
            ((EditText) register.findViewById(R.id.et_password)).setText(passwords[0]);
            ((EditText) register.findViewById(R.id.et_confirm_password)).setText(passwords[1]);
            register.findViewById(R.id.btn_registered).performClick();
            assertEquals(register.getString(R.string.dorderex_sdk_password_must_be, "6-16"),
                    ((TextView) register.findViewById(R.id.tv_error)).getText().toString());
        }

        // A guest session comes first, before the OAuth result is handled.
        submitScore(sdk, 1);
        // Feeds OAuth result type 2 with gender "m" in its JSON; the profile screen this starts
        // must preselect the man button.
        new LoginManager(new SdkBase(game) {}).handleOAuthResult(2, Map.of("uid", "wb42", "access_token", "token42",
                "result", "{\"name\":\"Weibo Man\",\"avatar_large\":\"\",\"gender\":\"m\"}"));
        AtomicReference<Intent> started = new AtomicReference<>();
        for (long end = System.currentTimeMillis() + 10000; started.get() == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            started.set(shadowOf(game).getNextStartedActivity());
        }
        // Built from the intent that handleOAuthResult started on game.
        PerfectInformationActivity profile = Robolectric.buildActivity(PerfectInformationActivity.class, started.get()).setup().get();
        assertTrue(((RadioButton) profile.findViewById(R.id.rb_man)).isChecked());
        // Completing the profile registers an account; the loop idles the looper until
        // isAccountSession turns true or 10 s pass.
        profile.findViewById(R.id.btn_complete).performClick();
        for (long end = System.currentTimeMillis() + 10000; !sdk.isAccountSession() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Refreshing the brief makes the profile read below reflect the registered gender, which
        // must be 2.
        call(sdk::asyncRefreshUserBrief);
        assertEquals(2, json(sdk.getSelfUserProfile()).get("gender").getAsInt());
    }
}
