/*
 * Robolectric tests that call AppActivity's Purchase* methods the way the native game does, and
 * read each answer from a buffer that replaces System.out. Setup starts the SDK's GameServer,
 * binds a PlayBillingService through GameCallsTest.bindStores, redirects stdout, and only then
 * builds the activity and drains the main looper. Teardown restores stdout and stops both servers.
 * The tests check that purchases signed with a key other than the app's are neither paid nor
 * restored, that price queries keep request order, and that a call made during a purchase is
 * refused.
 */
package com.dorderex.TinyOneTwoOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import com.dorderex.sdk.android.code.GameCallsTest;
import com.dorderex.sdk.android.code.SdkJobsTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import standin.PlayBillingService;
import standin.UpdateServer;

/** AppActivity's Google Play purchase jobs as the game calls them, against the Play billing stand-in; each answer is the native callback that the game library stand-in prints. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private GameServer server;
	private UpdateServer update;
	private PlayBillingService store;
	private AppActivity game;

	@Before
	public void start() throws Exception {
		server = SdkJobsTest.startSdk();
		store = new PlayBillingService(RuntimeEnvironment.getApplication());
		update = GameCallsTest.bindStores(store);
		// The PrintStream flushes on each println, so got() sees a callback as soon as it is
		// printed.
		System.setOut(new PrintStream(out, true));
		// The activity is built after stdout is redirected, so callbacks printed during its start
		// also land in out.
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		System.setOut(stdout);
		server.stop();
		update.stop();
	}

	/** A key the store signs with that is not the one R.string.google_purchase_key checks. */
	private static PrivateKey otherKey() throws Exception {
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit RSA pair on each call gives a private key that can't match the app's
		// configured public key.
		keys.initialize(1024);
		return keys.generateKeyPair().getPrivate();
	}

	/** Waits until the game got this native callback, at most 10 s. */
	private void got(String callback) throws InterruptedException {
		// Polls every 5 ms and drains the main looper between checks so posted callbacks run. Once
		// 10 s pass it fails, showing everything printed so far.
		for (long end = System.currentTimeMillis() + 10000; !out.toString().contains(callback); Thread.sleep(5)) {
			assertTrue("not in time; the game got:\n" + out, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The game's purchase; the store's purchase screen answers back to AppActivity. */
	private void buy(String sku) {
		game.PurchaseBuy(sku);
		// PurchaseBuy launches the store's purchase screen through an IntentSender. Its request
		// code is fed back together with the store's result, as the system would deliver it.
		ShadowActivity.IntentSenderRequest screen = shadowOf(game).getLastIntentSenderRequest();
		Instrumentation.ActivityResult answer = store.buyResult(sku);
		game.onActivityResult(screen.requestCode, answer.getResultCode(), answer.getResultData());
	}

	private String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void buyIsPaidOnlyWithTheStoresSignature() throws Exception {
		buy("remove_ads");
		// A purchase the store never marked, and one signed with otherKey, both end in a dialog
		// naming a BillingResult. Neither prints a PurchaseResult callback.
		assertTrue(dialog(), dialog().contains("BillingResult"));

		store.markBought("remove_ads", otherKey());
		buy("remove_ads");
		assertTrue(dialog(), dialog().contains("BillingResult"));
		assertFalse(out.toString(), out.toString().contains("PurchaseResult"));
	}

	@Test
	public void restoreLeavesOutPurchasesWithoutTheStoresSignature() throws Exception {
		for (String sku : new String[] {"remove_ads", "coins_100"}) store.markBought(sku, otherKey());
		game.PurchaseRestore();
		// Restore sends no callback to wait for, so the looper is drained for about a second (100
		// x 10 ms) before checking that nothing was printed.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertFalse(out.toString(), out.toString().contains("PurchaseResult"));
		// After the restore, the store still answers a buy of coins_100 with RESULT_OK.
		assertEquals(Activity.RESULT_OK, store.buyResult("coins_100").getResultCode());
	}

	@Test
	public void queryPriceAnswersTheStoresPricesInRequestOrder() throws Exception {
		// Prices are given in micros: 4990000 becomes the Price 4.99 in the callback, alongside
		// the formatted PriceString.
		store.putProduct("coins_100", 990000, "$0.99");
		store.putProduct("coins_500", 4990000, "$4.99");
		game.PurchaseQueryPrice("{\"Items\":[\"coins_500\",\"nope\",\"coins_100\"]}");
		// "nope" is not in the store, so it is left out, while the two known items keep the order
		// in which they were requested.
		got("PurchaseQueryCallback({\"ProductInfo\":[{\"ID\":\"coins_500\",\"Price\":4.99,\"PriceString\":\"$4.99\"},"
				+ "{\"ID\":\"coins_100\",\"Price\":0.99,\"PriceString\":\"$0.99\"}]})");
	}

	@Test
	public void aCallWhileAPurchaseRunsIsTurnedAway() throws Exception {
		// The purchase is never answered, so it is still running when the query arrives, and the
		// query is turned away with a "busy" dialog.
		game.PurchaseBuy("coins_100");
		game.PurchaseQueryPrice("{\"Items\":[\"coins_100\"]}");
		assertTrue(dialog(), dialog().contains("busy"));
	}
}
