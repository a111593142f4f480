package com.dorderex.TinyOneTwoOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.dorderex.sdk.android.code.SdkJobsTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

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
	// the private key of R.string.google_purchase_key: the store signs the purchases with it
	private static final String STORE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAK4394loN3zpP3ZRBat/bU2xAwfmPZLQABe8S6BOJJwG6bHBy1D2e3Yu6BZcp7zeDLTvtE0tOdbNpOVHeiOR/54Nn88ybiGnUUnJPu9G4Ma+x+Y0K0Gytdl3tAa71DJ2uPWovufIF94wmA/Li2PRSYJhpe9d3EuNoeCa7Jfh63ZZAgMBAAECgYBtrKv3Y5Uy3H9oE393RCPiOeIHkgkHKEw2pQIS676ePrfVgINm95QnhUXz9eZevobPTOt7flIgCJua/xFD3UBGDBnwaPBZFePmkscUFDyBM7YSWKB5v/iKFrGoArWvV1hrh+nOo2oyA6enM6T3SIggZfAqMzteWdF5hc9OjcUXAQJBAOH37mrIfjd90XUNO45Exp/H3wnhAoOUX/H3wduFsCPtXwnq4esRtlAqKPecHgrkHksOjiW+kW2FW4n1swKM3jkCQQDFX1z3t/4gsyuLPa24DBwd40FIfavskV6F4TWUHgXYNesLLyVu3hmLRhqISDv0oITYFbTnV43Z/vNofLPoiVkhAkB8qEPUkMpgXn6Abk5ei75vQtneH009vUq4t48wRS4Ig9icJgF/poPG8ZssDenc5D959IuicuDTZHA9SVf5njCxAkBmOGuXyG0PVnwY00rjZTIysH4hIyUlkmxX/jmXiq0QO2yOEE7cyp6EKTyYlICow3HJ0AQvRIMtAgPie6NZrbjBAkEAl1zfNaw+uV8b7VqqvNjP/HHAGAQpQ8wWXARfxF3z4hP8phvUFufuG8597YQYuEotFy7SbVi27dFxJ9E20nTkbA==";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private GameServer server;
	private UpdateServer update;
	private PlayBillingService store;
	private AppActivity game;

	@Before
	public void start() throws Exception {
		server = SdkJobsTest.startSdk();
		update = new UpdateServer("1.0", 1, "");
		System.setProperty("dorderex.update.url", update.url("/api/packagecheck"));
		Application app = RuntimeEnvironment.getApplication();
		store = new PlayBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), store);
		System.setOut(new PrintStream(out, true));
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		System.setOut(stdout);
		server.stop();
		update.stop();
	}

	private static PrivateKey storeKey() throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(STORE_KEY, Base64.DEFAULT)));
	}

	/** Waits until the game got this native callback, at most 10 s. */
	private void got(String callback) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !out.toString().contains(callback); Thread.sleep(5)) {
			assertTrue("not in time; the game got:\n" + out, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The game's purchase; the store's purchase screen answers back to AppActivity. */
	private void buy(String sku) {
		game.PurchaseBuy(sku);
		ShadowActivity.IntentSenderRequest screen = shadowOf(game).getLastIntentSenderRequest();
		Instrumentation.ActivityResult answer = store.buyResult(sku);
		game.onActivityResult(screen.requestCode, answer.getResultCode(), answer.getResultData());
	}

	private String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void buyPaysOnlyWhatTheStoreSoldAndUsesUpConsumables() throws Exception {
		buy("coins_100");
		assertTrue(dialog(), dialog().contains("BillingResult"));

		store.markBought("coins_100", storeKey());
		buy("coins_100");
		got("PurchaseResult(true, false, coins_100)");
		assertEquals(Activity.RESULT_CANCELED, store.buyResult("coins_100").getResultCode());

		store.markBought("remove_ads", storeKey());
		buy("remove_ads");
		got("PurchaseResult(true, false, remove_ads)");
		assertEquals(Activity.RESULT_OK, store.buyResult("remove_ads").getResultCode());
	}

	@Test
	public void restoreReportsOwnedItemsAndUsesUpEachLeftoverConsumable() throws Exception {
		for (String sku : new String[] {"remove_ads", "coins_100", "coins_500"}) store.markBought(sku, storeKey());
		game.PurchaseRestore();
		got("PurchaseResult(true, true, remove_ads)");
		got("PurchaseResult(true, true, coins_100)");
		got("PurchaseResult(true, true, coins_500)");
		assertEquals(Activity.RESULT_CANCELED, store.buyResult("coins_500").getResultCode());
	}

	@Test
	public void queryPriceAnswersTheStoresPricesInRequestOrder() throws Exception {
		store.putProduct("coins_100", 990000, "$0.99");
		store.putProduct("coins_500", 4990000, "$4.99");
		game.PurchaseQueryPrice("{\"Items\":[\"coins_500\",\"nope\",\"coins_100\"]}");
		got("PurchaseQueryCallback({\"ProductInfo\":[{\"ID\":\"coins_500\",\"Price\":4.99,\"PriceString\":\"$4.99\"},"
				+ "{\"ID\":\"coins_100\",\"Price\":0.99,\"PriceString\":\"$0.99\"}]})");
	}

	@Test
	public void purchaseSignedWithAnotherKeyIsNotPaid() throws Exception {
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		keys.initialize(1024);
		store.markBought("remove_ads", keys.generateKeyPair().getPrivate());
		buy("remove_ads");
		assertTrue(dialog(), dialog().contains("BillingResult"));
		assertFalse(out.toString(), out.toString().contains("PurchaseResult"));
	}

	@Test
	public void aCallWhileAPurchaseRunsIsTurnedAway() throws Exception {
		game.PurchaseBuy("coins_100");
		game.PurchaseQueryPrice("{\"Items\":[\"coins_100\"]}");
		assertTrue(dialog(), dialog().contains("busy"));
	}
}
