package com.dorderex.TinyOneTwoOne.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.PlayBillingService;

/** BillingHelper as AppActivity drives it, against the Play billing service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
	private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	private static KeyPair keys;
	private Activity activity;
	private PlayBillingService store;
	private BillingHelper helper;

	@Before
	public void setUp() throws Exception {
		if (keys == null) keys = newKeys();
		activity = Robolectric.setupActivity(Activity.class);
		store = new PlayBillingService(activity);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "Billing"), store);
		helper = new BillingHelper(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
	}

	private static KeyPair newKeys() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		return g.generateKeyPair();
	}

	private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
		for (int i = 0; i < 500 && ref.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ref.get();
	}

	private void setUpHelper() throws Exception {
		final AtomicReference<BillingResult> result = new AtomicReference<>();
		helper.startSetup(r -> result.set(r));
		assertTrue(await(result).isSuccess());
	}

	/** The purchase flow as PurchaseBuy starts it; the store's purchase screen answers. */
	private Object[] buy(String sku) throws Exception {
		final Object[] answer = new Object[2];
		helper.launchPurchaseFlow(activity, sku, 10001, (r, p) -> { answer[0] = r; answer[1] = p; });
		ShadowActivity.IntentSenderRequest screen = shadowOf(activity).getLastIntentSenderRequest();
		assertTrue(helper.isAsyncInProgress());
		Instrumentation.ActivityResult paid = store.buyResult(sku);
		assertTrue(helper.handleActivityResult(screen.requestCode, paid.getResultCode(), paid.getResultData()));
		assertFalse(helper.isAsyncInProgress());
		return answer;
	}

	private Inventory query(boolean details, String... skus) throws Exception {
		final AtomicReference<Inventory> inventory = new AtomicReference<>();
		helper.queryInventoryAsync(details, Arrays.asList(skus), null, (r, inv) -> {
			assertTrue(r.toString(), r.isSuccess());
			inventory.set(inv);
		});
		return await(inventory);
	}

	@Test
	public void setupFailsWithoutThePlayStoreAndRefusesWork() throws Exception {
		shadowOf(activity.getApplication()).declareActionUnbindable(BIND);
		final AtomicReference<BillingResult> result = new AtomicReference<>();
		helper.startSetup(r -> result.set(r));
		assertTrue(await(result).isFailure());
		assertFalse(helper.isSetupDone());
		try {
			helper.launchPurchaseFlow(activity, "coins_100", 10001, (r, p) -> fail());
			fail("purchase without setup");
		} catch (BillingHelper.BillingException expected) {
		}
	}

	@Test
	public void purchaseIsPaidOnlyOnceTheStoreMarksItBought() throws Exception {
		setUpHelper();
		Object[] unpaid = buy("coins_100");
		assertTrue(((BillingResult) unpaid[0]).isFailure());
		assertNull(unpaid[1]);

		store.markBought("coins_100", keys.getPrivate());
		Object[] paid = buy("coins_100");
		assertTrue(((BillingResult) paid[0]).isSuccess());
		assertEquals("coins_100", ((Purchase) paid[1]).getSku());
	}

	@Test
	public void busyHelperRefusesASecondOperation() throws Exception {
		setUpHelper();
		helper.launchPurchaseFlow(activity, "coins_100", 10001, (r, p) -> { });
		try {
			helper.queryInventoryAsync(false, Arrays.asList("coins_100"), null, (r, inv) -> fail());
			fail("second operation while a purchase runs");
		} catch (BillingHelper.BillingException expected) {
		}
	}

	@Test
	public void inventoryListsOwnedPurchasesAndPrices() throws Exception {
		setUpHelper();
		store.markBought("remove_ads", keys.getPrivate());
		store.putProduct("coins_100", 990000, "$0.99");
		Inventory inventory = query(true, "coins_100", "remove_ads");
		assertTrue(inventory.hasPurchase("remove_ads"));
		assertFalse(inventory.hasPurchase("coins_100"));
		assertTrue(inventory.hasDetails("coins_100"));
		assertEquals(990000, inventory.getSkuDetails("coins_100").getPriceAmountMicros());
		assertEquals("$0.99", inventory.getSkuDetails("coins_100").getPrice());
	}

	@Test
	public void consumeUsesUpThePurchase() throws Exception {
		setUpHelper();
		store.markBought("coins_100", keys.getPrivate());
		Purchase owned = query(false, "coins_100").getPurchase("coins_100");
		final AtomicReference<BillingResult> result = new AtomicReference<>();
		helper.consumeAsync(owned, (p, r) -> result.set(r));
		assertTrue(await(result).isSuccess());
		assertFalse(query(false, "coins_100").hasPurchase("coins_100"));
	}

	@Test
	public void purchaseSignedWithAnotherKeyIsRejected() throws Exception {
		setUpHelper();
		store.markBought("remove_ads", newKeys().getPrivate());
		Object[] answer = buy("remove_ads");
		assertTrue(((BillingResult) answer[0]).isFailure());
		assertNull(answer[1]);
		assertFalse(query(false, "remove_ads").hasPurchase("remove_ads"));
	}
}
