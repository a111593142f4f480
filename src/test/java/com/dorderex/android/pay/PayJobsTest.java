/*
 * Robolectric tests of DorderexPay's inventory query and purchase against a local PayServer, with
 * the SDK signed in through a submitted score. start points the pay host property at PayServer,
 * binds the manifest's DorderexService to the app, clears DorderexPay's static instance and inits
 * a fresh one. Every callback writes into the shared answer reference, which SdkJobsTest.await
 * reads. A purchase opens CAPayActivity, whose page HTML is fetched directly to pull out its sign.
 * script() runs the page's bridge calls off the main thread.
 */
package com.dorderex.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dorderex.android.common.CommonUtils;
import com.dorderex.sdk.android.code.DordeRexSDK;
import com.dorderex.sdk.android.code.DorderexService;
import com.dorderex.sdk.android.code.SdkJobsTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;
import standin.PayServer;

/** The pay jobs through DorderexPay as AppActivity's CAPurchaseQuery / CAPurchaseBatchQuery / CAPurchaseBuy call it. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private GameServer game;
    private PayServer pay;
    private Activity activity;
    private DorderexPay payManager;
    /**
     * Holds "success result" from the latest callback. Tests reset it to null before a second
     * wait, so the wait sees only the new answer.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = SdkJobsTest.startSdk();
        // Submitting a score signs a user in, which gives the session whose access token the pay
        // page's bridge later returns.
        SdkJobsTest.submitScore(DordeRexSDK.getInstance(), 1);
        pay = new PayServer();
        pay.addProduct("gem1", "Gems", 6f, "¥6", "A bag of gems");
        pay.addProduct("gem2", "More gems", 30f, "¥30", "A chest of gems");
        // The pay library reads its host from this property, so every pay request goes to this
        // PayServer.
        System.setProperty("dorderex.pay.host", pay.getHost());

        // the manifest's DorderexService, bound by its action as on a device
        Application app = RuntimeEnvironment.getApplication();
        Intent service = CommonUtils.getServiceIntent(app, new Intent("com.dorderex.android.action.service"), app.getPackageName());
        // Tells the application's shadow to answer a bind of this intent with the onBind binder of
        // a created DorderexService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(DorderexService.class, service).create().get().onBind(service));

        Field instance = DorderexPay.class.getDeclaredField("instance"); // an earlier test's DorderexPay
        instance.setAccessible(true);
        // With the static field null, init builds a DorderexPay for this test's activity and
        // config instead of returning the existing one.
        instance.set(null, null);
        payManager = DorderexPay.init(new DorderexPayConfig(activity).setTestMode(false).setPlatform(DorderexPay.PayPlatform.DORDEREX));
    }

    @After
    public void stop() {
        pay.stop();
        game.stop();
    }

    private String query(String... skus) throws InterruptedException {
        // The SKUs go to queryInventory as varargs. The answer reads "true <json array>" on
        // success, or "false" followed by the failure data.
        payManager.queryInventory((success, result) -> answer.set(success + " " + result), skus);
        return SdkJobsTest.await(answer);
    }

    /** The game's purchase: the confirmation page opens and its page load starts; answers the page's sign. */
    private CAPayActivity buy(String sku, String[] sign) throws Exception {
        payManager.purchase(activity, sku, (success, result) -> answer.set(success + " " + result));
        // purchase starts CAPayActivity on the plain activity, and that started intent is what
        // builds and sets up the page.
        CAPayActivity page = Robolectric.buildActivity(CAPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must load the pay host's /pay/confirmation with this SKU in its query.
        assertTrue(url, url.startsWith("http://" + pay.getHost() + "/pay/confirmation?") && url.contains("sku=" + sku));
        // onPageStarted is invoked by hand, so the page's client records this URL as the current
        // page, which the bridge checks before serving.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        try (InputStream in = new URL(url).openStream()) {
            // The sign is taken from the page's own HTML as PayServer serves it, and is limited to
            // word characters.
            Matcher m = Pattern.compile("var sign = \"(\\w+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            sign[0] = m.group(1);
        }
        return page;
    }

    /** A call of the page's script: the WebView runs the bridge's methods on its own thread. */
    private static void script(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    @Test
    public void queryOneProduct() throws Exception {
        String result = query("gem1");
        assertTrue(result, result.startsWith("true "));
        // substring(5) drops the leading "true " to leave the JSON array.
        JsonObject product = JsonParser.parseString(result.substring(5)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("gem1", product.get("sku").getAsString());
        assertEquals("Gems", product.get("name").getAsString());
        assertEquals(6f, product.get("price").getAsFloat(), 0);
        assertEquals("¥6", product.get("priceStr").getAsString());

        // A SKU containing "&" must come back whole, so it has to be encoded rather than split in
        // the request.
        pay.addProduct("gems&coins", "Gems and coins", 12f, "¥12", "A mix");
        answer.set(null);
        result = query("gems&coins");
        product = JsonParser.parseString(result.substring(5)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("gems&coins", product.get("sku").getAsString());
    }

    @Test
    public void querySeveralLeavesOutUnknownSkus() throws Exception {
        String result = query("gem2", "nope", "gem1");
        assertTrue(result, result.startsWith("true "));
        JsonArray products = JsonParser.parseString(result.substring(5)).getAsJsonArray();
        assertEquals(2, products.size());
        assertEquals("gem2", products.get(0).getAsJsonObject().get("sku").getAsString());
        assertEquals("gem1", products.get(1).getAsJsonObject().get("sku").getAsString());
    }

    @Test
    public void buyAnswersTheBridgesResult() throws Exception {
        CAPayActivity page = buy("gem1", new String[1]);
        // Result code 1 with a JSON body answers true followed by that body unchanged.
        script(() -> page.setPayResult(1, "{\"sku\":\"gem1\"}"));
        assertEquals("true {\"sku\":\"gem1\"}", SdkJobsTest.await(answer));
    }

    @Test
    public void closingAfterASavedSignRechecks() throws Exception {
        String[] sign = new String[1];
        CAPayActivity unpaid = buy("gem1", sign);
        // The sign is saved and the page closed without payment, so the recheck answers "false "
        // and the page finishes.
        script(() -> { unpaid.saveSign(sign[0]); unpaid.close(); });
        assertEquals("false ", SdkJobsTest.await(answer));
        assertTrue(unpaid.isFinishing());

        answer.set(null);
        CAPayActivity paid = buy("gem2", sign);
        script(() -> paid.saveSign(sign[0]));
        // This time the sign is marked paid on the server before close, so the recheck succeeds
        // and its answer carries both the sign and the SKU.
        pay.markPaid(sign[0]);
        script(paid::close);
        String result = SdkJobsTest.await(answer);
        assertTrue(result, result.startsWith("true ") && result.contains(sign[0]) && result.contains("gem2"));
    }

    /** The bridge gives the session and takes a result only from a page on the pay server's host. */
    @Test
    public void bridgeServesOnlyThePayPage() throws Exception {
        CAPayActivity page = buy("gem1", new String[1]);
        WebView web = page.findViewById(R.id.webView);
        String token = page.getAccessToken();
        assertEquals(JsonParser.parseString(DordeRexSDK.getInstance().getSelfUserProfile()).getAsJsonObject()
                .get("accessToken").getAsString(), token);

        // A page start on another host replaces the recorded URL. After that the token comes back
        // empty, and a result from the page is dropped.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.2/pay/confirmation", null);
        assertEquals("", page.getAccessToken());
        script(() -> page.setPayResult(1, "forged"));
        // Idling runs anything already posted, so a still-null answer shows that no callback was
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer.get());
    }

    /** Queries made while the pay service is still unbound are each answered, also when the bind fails. */
    @Test
    public void queriesWaitingForThePayServiceAreAnswered() throws Exception {
        AtomicReference<String> first = new AtomicReference<>();
        // The first query is not awaited, so the second is made while the service may still be
        // binding. Both must answer with their own SKU.
        payManager.queryInventory((success, result) -> first.set(success + " " + result), "gem2");
        String second = query("gem1");
        assertTrue(second, second.startsWith("true ") && second.contains("\"gem1\""));
        String result = SdkJobsTest.await(first);
        assertTrue(result, result.startsWith("true ") && result.contains("\"gem2\""));

        Application app = RuntimeEnvironment.getApplication();
        // Once the service can't be bound, a query from a fresh handler still answers, with false
        // and an empty list.
        shadowOf(app).declareComponentUnbindable(CommonUtils.getServiceIntent(app,
                new Intent("com.dorderex.android.action.service"), app.getPackageName()).getComponent());
        answer.set(null);
        new DorderexPayConfig(activity).setTestMode(false).setPlatform(DorderexPay.PayPlatform.DORDEREX).getHandler()
                .queryInventory(Arrays.asList("gem1"), (success, data) -> answer.set(success + " " + data));
        assertEquals("false []", SdkJobsTest.await(answer));
    }

    @Test
    public void queryFailsWhenThePayServerIsDown() throws Exception {
        // With PayServer stopped, the query answers false and an empty array instead of hanging.
        pay.stop();
        assertEquals("false []", query("gem1"));
    }
}
