/*
 * Binds to the Google Play in-app billing v3 service, then buys, lists and consumes items through
 * it. startSetup must succeed first: every async entry point calls flagStartAsync, which refuses
 * to start unless setupDone is set and no other operation is running. A purchase comes in two
 * halves. launchPurchaseFlow opens the store's buy screen, and the hosting activity must pass its
 * result to handleActivityResult, which checks the signed purchase data against the RSA public key
 * before calling the listener. Inventory queries and consumes run on a new thread and post their
 * listener calls to the main looper.
 */
package com.dorderex.TinyOneTwoOne.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌内购：通过 Play 商店的内购服务（In-app Billing v3）购买、查询、消耗商品。
 * 异步操作同一时间只能有一个；结果在UI线程回调。
 */
public class BillingHelper {
	private static final String TAG = "BillingHelper";
	/**
	 * Passed as the first argument of every service call.
	 */
	static final int API_VERSION = 3;
	/**
	 * Codes 0 and 1 come from the billing service. The negative codes below are produced here, so
	 * they stand apart from the service's own non-negative codes.
	 */
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_USER_CANCELED = 1;
	// 本类自己的错误码
	static final int ERROR_REMOTE = -1001;
	static final int ERROR_BAD_RESPONSE = -1002;
	static final int ERROR_VERIFICATION_FAILED = -1003;
	static final int ERROR_SEND_INTENT_FAILED = -1004;
	static final int ERROR_SERVICE_UNAVAILABLE = -1005;
	/**
	 * Item type strings sent to the service: one-time items versus subscriptions.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String ITEM_TYPE_SUBS = "subs";

	private final Context context;
	private final String base64PublicKey;
	/**
	 * The worker threads of queryInventoryAsync and consumeAsync post listener calls through this
	 * handler, so those callbacks run on the UI thread.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private boolean debugLog = false;
	private boolean setupDone = false;
	private boolean subscriptionsSupported = false;
	/**
	 * Volatile because isAsyncInProgress may read it on any thread, while the synchronized flag
	 * methods set and clear it, sometimes from worker threads.
	 */
	private volatile boolean asyncInProgress = false;
	/**
	 * Name of the running operation, used only in log and exception text; it is "" when idle.
	 */
	private String asyncOperation = "";
	/**
	 * Set in onServiceConnected and nulled on disconnect or dispose. Calls through it rely on
	 * setup having finished, which flagStartAsync checks.
	 */
	private IInAppBillingService service;
	private ServiceConnection serviceConn;
	// 进行中的购买
	private int purchaseRequestCode;
	private PurchaseFinishedListener purchaseListener;

	public interface SetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}

	public interface ConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, BillingResult result);
	}

	public static class BillingException extends Exception {
		public BillingException(String message) {
			super(message);
		}
	}

	public BillingHelper(Context ctx, String base64PublicKey) {
		// Keeps the application context, so the binding does not hold on to the activity that
		// created the helper.
		this.context = ctx.getApplicationContext();
		this.base64PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	/** 绑定 Play 商店的内购服务并检查是否支持内购；失败后可再次调用 */
	public void startSetup(final SetupFinishedListener listener) {
		// Already set up: success is reported at once without binding again.
		if (setupDone) {
			listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
			return;
		}
		// A retry after a failed setup drops the previous binding before making a new one.
		if (serviceConn != null) {
			context.unbindService(serviceConn);
		}
		serviceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				String packageName = context.getPackageName();
				try {
					// In-app items must be supported, or setup fails with the service's code.
					// Subscription support is optional and only recorded.
					int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
					if (response != RESPONSE_OK) {
						listener.onSetupFinished(new BillingResult(response, "In-app billing is not supported."));
						return;
					}
					// Decides later whether queryInventoryAsync also queries the "subs" type.
					subscriptionsSupported = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS) == RESPONSE_OK;
				} catch (RemoteException e) {
					listener.onSetupFinished(new BillingResult(ERROR_REMOTE, "RemoteException while setting up in-app billing."));
					return;
				}
				// Set only after both checks pass, so a failed check leaves the helper unusable
				// until startSetup is called again.
				setupDone = true;
				logDebug("Setup successful, subscriptions " + (subscriptionsSupported ? "supported" : "not supported"));
				listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, new async operations fail in flagStartAsync until startSetup
				// runs again.
				service = null;
				setupDone = false;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Limits the bind to the Play Store app.
		intent.setPackage("com.android.vending");
		// bindService returns false when no service matches. The connection is then dropped so
		// that a later startSetup does not try to unbind it.
		if (!context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE)) {
			serviceConn = null;
			listener.onSetupFinished(new BillingResult(ERROR_SERVICE_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public boolean isAsyncInProgress() {
		return asyncInProgress;
	}

	/** 发起购买；结果经 handleActivityResult 回调 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseFinishedListener listener)
			throws BillingException {
		// Throws before the service is touched if setup isn't done or another operation runs. The
		// flag then stays set until handleActivityResult or an error path clears it.
		flagStartAsync("launchPurchaseFlow");
		try {
			// The last argument is the developer payload, sent as an empty string.
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = getResponseCode(buyIntentBundle);
			// A non-OK code ends the operation here and reports a null purchase.
			if (response != RESPONSE_OK) {
				flagEndAsync();
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Code and listener are stored before the buy screen starts, because its result
			// arrives later in handleActivityResult.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			Log.e(TAG, "launchPurchaseFlow " + sku, e);
			flagEndAsync();
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(e instanceof RemoteException ? ERROR_REMOTE : ERROR_SEND_INTENT_FAILED,
					"Failed to send intent."), null);
		}
	}

	/** 处理购买界面返回的结果；不是本次购买的请求码时返回false */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or with no purchase pending, are left to the caller.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		// The listener is taken and cleared before it is called, so a result is delivered once.
		// The async flag is cleared first, so the listener can start another operation such as
		// consume.
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		flagEndAsync();
		// Null data counts as a bad response. Otherwise the code is read from the extras, and a
		// missing code reads as OK.
		int response = data == null ? ERROR_BAD_RESPONSE : getResponseCode(data.getExtras());
		if (resultCode != Activity.RESULT_OK || response != RESPONSE_OK) {
			// Example: the user backs out, so resultCode is RESULT_CANCELED with response 0. That
			// is turned into RESPONSE_USER_CANCELED (1), so the listener never sees a failure
			// carrying the success code.
			if (resultCode == Activity.RESULT_CANCELED && response == RESPONSE_OK) {
				response = RESPONSE_USER_CANCELED;
			}
			listener.onPurchaseFinished(new BillingResult(response, "Purchase not completed."), null);
			return true;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Null when either string is missing, the signature does not verify, or the JSON lacks
		// productId.
		Purchase purchase = toPurchase(purchaseData, signature);
		if (purchase == null) {
			listener.onPurchaseFinished(new BillingResult(ERROR_VERIFICATION_FAILED, "Signature verification failed."), null);
		} else {
			logDebug("Purchase successful: " + purchase.getSku());
			listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Success"), purchase);
		}
		return true;
	}

	/** 后台查询已拥有的商品，querySkuDetails 时再查询所给商品的价格 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> itemSkus, final List<String> subsSkus,
			final QueryInventoryFinishedListener listener) throws BillingException {
		// The flag is set on the calling thread, so a second call throws at once instead of racing
		// on the worker.
		flagStartAsync("queryInventory");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Inventory inventory = new Inventory();
				BillingResult result;
				try {
					// Each step runs only after an OK, so the first failing code is the one
					// reported; the inventory keeps what was added before it.
					int response = queryPurchases(inventory, ITEM_TYPE_INAPP);
					if (response == RESPONSE_OK && subscriptionsSupported) {
						response = queryPurchases(inventory, ITEM_TYPE_SUBS);
					}
					if (response == RESPONSE_OK && querySkuDetails) {
						// Details are fetched only for the SKUs given; a null or empty list is
						// skipped and counts as OK.
						response = querySkuDetails(inventory, ITEM_TYPE_INAPP, itemSkus);
						if (response == RESPONSE_OK && subscriptionsSupported) {
							response = querySkuDetails(inventory, ITEM_TYPE_SUBS, subsSkus);
						}
					}
					result = new BillingResult(response, response == RESPONSE_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
				} catch (Exception e) {
					Log.e(TAG, "queryInventory", e);
					result = new BillingResult(ERROR_REMOTE, "Error refreshing inventory: " + e);
				}
				// Reached on both paths, so the async flag is cleared either way.
				postResult(result, inventory, listener);
			}
		}).start();
	}

	private void postResult(final BillingResult result, final Inventory inventory, final QueryInventoryFinishedListener listener) {
		// Cleared on the worker thread before the post, so a new operation may already start
		// before the listener runs.
		flagEndAsync();
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	/** 后台按订单凭据消耗商品 */
	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) throws BillingException {
		flagStartAsync("consume");
		new Thread(new Runnable() {
			@Override
			public void run() {
				BillingResult result;
				try {
					// Consumes by purchase token. A purchase whose JSON had no token sends the ""
					// that optString returns.
					int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
					result = new BillingResult(response, response == RESPONSE_OK ? "Successful consume of sku " + purchase.getSku()
							: "Error consuming sku " + purchase.getSku());
				} catch (Exception e) {
					Log.e(TAG, "consume " + purchase.getSku(), e);
					result = new BillingResult(ERROR_REMOTE, "Error while consuming sku " + purchase.getSku());
				}
				// Copied into a final local so the posted Runnable can capture it.
				final BillingResult consumeResult = result;
				flagEndAsync();
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, consumeResult);
					}
				});
			}
		}).start();
	}

	/** 解绑内购服务；有异步操作进行中时不可释放 */
	public void dispose() throws BillingException {
		// Refuses while an operation runs, since worker threads and a pending purchase still use
		// service.
		if (asyncInProgress) {
			throw new BillingException("Can't dispose because an async operation (" + asyncOperation + ") is in progress.");
		}
		setupDone = false;
		if (serviceConn != null) {
			context.unbindService(serviceConn);
		}
		serviceConn = null;
		service = null;
		// With the listener cleared, a later handleActivityResult returns false.
		purchaseListener = null;
	}

	private synchronized void flagStartAsync(String operation) throws BillingException {
		// The setup check comes first, so a call before setup reports that and not a busy state.
		if (!setupDone) {
			throw new BillingException("Billing helper is not set up. Can't perform operation: " + operation);
		}
		if (asyncInProgress) {
			throw new BillingException("Can't start async operation (" + operation + ") because another async operation ("
					+ asyncOperation + ") is in progress.");
		}
		// Both flag methods are synchronized on this helper, so the check and the set happen as
		// one step between threads.
		asyncOperation = operation;
		asyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	private synchronized void flagEndAsync() {
		logDebug("Ending async operation: " + asyncOperation);
		asyncOperation = "";
		asyncInProgress = false;
	}

	private int queryPurchases(Inventory inventory, String itemType) throws RemoteException {
		// A null token asks for the first page.
		String continueToken = null;
		do {
			// Pages through owned items. Each reply may carry INAPP_CONTINUATION_TOKEN, and the
			// loop ends when that is null or empty.
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
			int response = getResponseCode(owned);
			if (response != RESPONSE_OK) {
				return response;
			}
			ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// Both lists are required. Entries whose signature or JSON fails are skipped, not
			// reported as errors.
			if (dataList == null || signatureList == null) {
				return ERROR_BAD_RESPONSE;
			}
			for (int i = 0; i < dataList.size(); i++) {
				// The two lists are read by the same index, so they must have equal length.
				Purchase purchase = toPurchase(dataList.get(i), signatureList.get(i));
				if (purchase != null) {
					inventory.addPurchase(purchase);
				}
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (continueToken != null && continueToken.length() > 0);
		return RESPONSE_OK;
	}

	private int querySkuDetails(Inventory inventory, String itemType, List<String> skus) throws Exception {
		if (skus == null || skus.isEmpty()) {
			return RESPONSE_OK;
		}
		Bundle query = new Bundle();
		// Copied because putStringArrayList takes an ArrayList.
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
		Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), itemType, query);
		int response = getResponseCode(details);
		if (response != RESPONSE_OK) {
			return response;
		}
		ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
		if (detailsList == null) {
			return ERROR_BAD_RESPONSE;
		}
		for (String json : detailsList) {
			// Keyed by productId; a JSONException here reaches queryInventoryAsync's catch.
			inventory.addSkuDetails(new SkuDetails(json));
		}
		return RESPONSE_OK;
	}

	/** 验证签名并解析订单；验证失败或数据无效时返回null */
	private Purchase toPurchase(String purchaseData, String signature) {
		// The null checks run before verify, which calls getBytes on the data.
		if (purchaseData == null || signature == null || !verify(purchaseData, signature)) {
			Log.w(TAG, "Purchase signature verification failed: " + purchaseData);
			return null;
		}
		try {
			// Throws when productId is absent; that is logged and treated as no purchase.
			return new Purchase(purchaseData);
		} catch (Exception e) {
			Log.e(TAG, "Bad purchase data: " + purchaseData, e);
			return null;
		}
	}

	/** 用公钥（base64的X.509编码RSA公钥）验证订单数据的签名 */
	private boolean verify(String signedData, String signature) {
		try {
			// The key is rebuilt from its base64 X.509 text on every call. Any decode or key error
			// falls into the catch and counts as not verified.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			// Checks SHA1withRSA over the UTF-8 bytes of the JSON exactly as received, so the data
			// must not be re-serialised before this check.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Signature check failed", e);
			return false;
		}
	}

	/**
	 * A null bundle gives ERROR_BAD_RESPONSE, and a missing or non-numeric RESPONSE_CODE gives
	 * RESPONSE_OK. Integer or Long values are both read through Number.intValue.
	 */
	private static int getResponseCode(Bundle b) {
		if (b == null) {
			return ERROR_BAD_RESPONSE;
		}
		Object o = b.get("RESPONSE_CODE");
		return o instanceof Number ? ((Number) o).intValue() : RESPONSE_OK;
	}

	private void logDebug(String msg) {
		// Only debug messages are gated; the Log.e and Log.w calls elsewhere always write.
		if (debugLog) {
			Log.d(TAG, msg);
		}
	}
}
