// Stand-in for the Play Store's billing service: answers unpaid; only a test's own markBought makes a SKU paid.
package standin;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayBillingService extends IInAppBillingService.Stub {
	public static final String ACTION_BUY = "standin.PlayBillingService.BUY";
	private final Context context;
	// sku -> {purchase JSON, signature, purchase token}
	private final Map<String, String[]> owned = new LinkedHashMap<>();
	private final Map<String, String> details = new HashMap<>();
	private int orders;

	public PlayBillingService(Context context) {
		this.context = context;
	}

	/** A test's own call: the SKU is paid for, its purchase JSON signed with the given key. */
	public synchronized void markBought(String sku, PrivateKey key) throws Exception {
		String token = "token." + sku + "." + (++orders);
		String json = new JSONObject().put("orderId", "standin." + orders).put("packageName", context.getPackageName())
				.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("purchaseToken", token).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key);
		signer.update(json.getBytes("UTF-8"));
		owned.put(sku, new String[] {json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP), token});
	}

	/** A product the store lists, with its price. */
	public synchronized void putProduct(String sku, long priceMicros, String price) throws Exception {
		details.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
				.put("price_amount_micros", priceMicros).toString());
	}

	/** The purchase screen's answer for the SKU: paid if it is bought, else canceled. */
	public synchronized Instrumentation.ActivityResult buyResult(String sku) {
		String[] purchase = owned.get(sku);
		Intent data = new Intent().putExtra("RESPONSE_CODE", purchase == null ? 1 : 0);
		if (purchase == null) return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
		data.putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
		return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 ? 0 : 3;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> list = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (details.containsKey(sku) && type.equals("inapp")) list.add(details.get(sku));
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("DETAILS_LIST", list);
		return b;
	}

	/**
	 * Answers 0 with a purchase intent for any SKU, even one already owned, and drops
	 * developerPayload, which never reaches the purchase JSON that markBought builds; Play's
	 * billing service answers 7 for an owned item and echoes the payload back in the purchase
	 * data.
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent screen = new Intent(ACTION_BUY).setPackage(packageName).putExtra("sku", sku);
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, sku.hashCode(), screen, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	/**
	 * The continuation token is ignored, and every owned purchase comes back in one bundle with no
	 * INAPP_CONTINUATION_TOKEN, whereas Play's service can split a long list across calls.
	 */
	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
		if (type.equals("inapp")) {
			for (Map.Entry<String, String[]> e : owned.entrySet()) {
				skus.add(e.getKey());
				data.add(e.getValue()[0]);
				signatures.add(e.getValue()[1]);
			}
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> e : owned.entrySet()) {
			if (e.getValue()[2].equals(purchaseToken)) {
				owned.remove(e.getKey());
				return 0;
			}
		}
		return 8;
	}
}
