/*
 * Hosts the payment page in a rounded web view and exposes this activity to that page as a script
 * bridge. On creation it binds to the remote pay service. Once the binding attempt finishes, it
 * builds the confirmation URL from the intent's SKU plus language, game, channel and device values
 * and loads it. The page then drives the window through the bridge: resizing, toasts, saving a
 * sign and reporting a result. URL loading is steered so app-scheme links open outside the web
 * view. Results go to the finished listener held by CAPayHandler; if the activity finishes with a
 * sign still saved, a recheck request settles the result.
 */
package com.dorderex.android.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorderex.android.common.CommonUtils;
import com.dorderex.android.common.ScreenUtils;
import com.dorderex.android.common.widget.CornerWebView;
import com.dorderex.android.pay.base.JSInterface;
import com.dorderex.android.pay.request.HttpUtil;
import com.dorderex.android.pay.request.RequestData;
import com.dorderex.android.pay.request.RequestTask;
import com.dorderex.android.pay.ui.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class CAPayActivity extends Activity implements View.OnClickListener, JSInterface, PayServiceClient.ServiceBindListener {

    private static final String JS_INTERFACE_NAME = "CAPay";
    private static final String LOG_TAG = "CAPayHandler";

    private CAPayHandler handler;
    private CornerWebView webView;
    private ImageView closeButton;
    private PayServiceClient payService;
    private String sku;
    private String sign;

    /**
     * Flips on each URL containing "wx.tenpay", so loads alternate: the first loads, the second
     * goes back a page and consumes the load, and the third loads again.
     */
    private boolean wxRedirected = false;
    /* 界面显示状态 true: 全屏; false:半屏 */
    private boolean fullScreen = false;

    /**
     * Cleared in finish, after which URL handling falls back to the web view's own loading.
     */
    private boolean active = false;

    /* 当前页面的主机名 */
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ca_pay_activity_pay_web);
        active = true;
        // Reads the instance last stored by CAPayHandler's constructor; getPayConfig dereferences
        // it, so a handler must exist before this activity starts.
        handler = CAPayHandler.getHandler();

        // Binding starts before the web view is set up; onBound later loads the page, so no URL is
        // loaded in onCreate.
        bindPayService();

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        webView = (CornerWebView) findViewById(R.id.webView);
        // Starts in the centred, rounded half-screen layout; runOnUiThread runs the work
        // immediately because this is already the UI thread.
        wrapContent();
        setupWebView();
    }

    private void bindPayService() {
        if (payService == null) {
            // The service package comes from the "package" extra that CAPayHandler.purchase copies
            // from the config.
            payService = new PayServiceClient(this, getIntent().getStringExtra("package"));
            payService.setBindListener(this);
            payService.bind();
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        // Each method marked @JavascriptInterface below becomes callable from page script under
        // JS_INTERFACE_NAME.
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // isPayPage compares against this host, so setPayResult and getAccessToken respond
                // only to the pay page. The field is volatile because bridge calls read it from a
                // thread other than the UI thread that writes it here.
                pageHost = url == null ? null : Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(LOG_TAG, "url==" + url);
                // Once finishing, returning false lets the web view load the URL itself, with no
                // app launch.
                if (!active) {
                    return false;
                }

                // App-scheme links are handed to an external app; this branch also switches to
                // full screen first.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    return launchAlipay(url);
                }

                if (url.contains("wx.tenpay")) {
                    // 第一次放行，第二次返回上一页
                    if (!wxRedirected) {
                        wxRedirected = true;
                        return false;
                    } else {
                        wxRedirected = false;
                        webView.goBack();
                        return true;
                    }
                }
                if (url.startsWith("weixin")) {
                    return launchWeChat(url);
                }

                // Any other URL is loaded into this same web view and reported as handled, rather
                // than being passed to the system.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private boolean launchAlipay(String url) {
        fillScreen();
        return openAppOrWarn(url, "支付宝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com")));
            }
        });
    }

    private boolean launchWeChat(String url) {
        return openAppOrWarn(url, "微信", null);
    }

    /**
     * Opens the URL with ACTION_VIEW. If startActivity throws because no app can take it, a dialog
     * names the missing app, and its button runs listener, which may be null to just dismiss. Both
     * paths return true so the web view never tries to load the scheme itself.
     */
    private boolean openAppOrWarn(String url, String name, DialogInterface.OnClickListener listener) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        } catch (Exception e) {
            new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setMessage(String.format("未检测到%s客户端，请安装后重试。", name))
                    .setPositiveButton("确定", listener)
                    .show();
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in bindPayService.
        payService.unbind();
        payService = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When this callback arrives, full-screen mode is reapplied to pick up the new screen
        // size; half-screen mode is left as it was.
        if (fullScreen) {
            fillScreen();
        }
    }

    @Override
    public void finish() {
        // Clearing active first stops shouldOverrideUrlLoading from launching apps while the
        // window closes.
        active = false;
        super.finish();

        // A sign the page saved that applyPayResult has not cleared means no final result arrived,
        // so the server is asked to recheck. A failed request reports status 0 with empty data; a
        // successful one reports status 1 with the response.
        if (!TextUtils.isEmpty(sign)) {
            final Map<String, Object> params = new HashMap<>();
            // These values come from the bridge getters, so an unavailable service yields their
            // defaults, such as channel "000000" and game id 0.
            params.put("cnl", getChannel());
            params.put("gid", getGameId());
            params.put("imei", getDeviceId_2());
            params.put("sku", sku);
            params.put("sign", sign);

            RequestData request = new RequestData(PayUrls.getRecheckUrl(getPayConfig()), params);
            new RequestTask(CAPayActivity.this)
                    .setListener(new DorderexPay.OnResultListener() {
                        @Override
                        public void onResult(boolean success, String data) {
                            if (!success) {
                                applyPayResult(0, "");
                            } else {
                                applyPayResult(1, data);
                            }
                        }
                    })
                    .execute(request);

        }
    }

    private DorderexPayConfig getPayConfig() {
        return handler.payConfig;
    }

    /**
     * True only when the current page's host equals the confirmation URL's host, ignoring case; a
     * null host before any page has started gives false.
     */
    private boolean isPayPage() {
        String host = pageHost;
        String payHost = Uri.parse(String.valueOf(PayUrls.getConfirmationUrl(getPayConfig()))).getHost();
        return host != null && host.equalsIgnoreCase(payHost);
    }
    /**===============================================================JS接口===============================================================**/

    @Override
    public void onBound(boolean success) {
        // PayServiceClient also calls this on failure; the getters then fall back to their
        // defaults and the page is still loaded. The SKU is kept in a field so finish can send it
        // with a recheck.
        sku = getIntent().getStringExtra("sku");

        Map<String, Object> params = new HashMap<>();
        params.put("lg", getLanguageCode());
        params.put("sku", sku);
        params.put("gid", getGameId());
        params.put("cnl", getChannel());
        params.put("imei", getDeviceId_2());

        String url = String.format("%s?%s", PayUrls.getConfirmationUrl(getPayConfig()),
                HttpUtil.buildQuery(params));
        Log.d(LOG_TAG, "url==" + url);
        webView.loadUrl(url);
    }

    @JavascriptInterface
    @Override
    public void close() {
        // Bridge calls arrive off the UI thread, so finishing is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @JavascriptInterface
    @Override
    public void setPayResult(final int statusCode, final String data) {
        // Results from pages on other hosts are dropped; the check runs on the bridge thread
        // before anything is posted.
        if (!isPayPage()) {
            Log.d(LOG_TAG, "setPayResult ignored");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyPayResult(statusCode, data);
            }
        });
    }

    private void applyPayResult(int statusCode, String data) {
        boolean success = false;
        Log.d(LOG_TAG, "setPayResult");

        // Clearing sign first means a later finish sends no recheck once a result has been
        // applied, whether it came from the page or from the recheck itself.
        sign = null;
        // Status 0 (failure), 1 (success) and 2 (cancel) each show a message, passing the status
        // as the toast's second argument. Any other value shows nothing and is reported as a
        // failure.
        switch (statusCode) {
            case 0:
                ToastHelper.show(this, statusCode, getString(R.string.ca_pay_failed_pay));
                break;
            case 1:
                success = true;
                ToastHelper.show(this, statusCode, getString(R.string.ca_pay_success_pay));
                break;
            case 2:
                ToastHelper.show(this, statusCode, getString(R.string.ca_pay_cancel_pay));
                break;
        }

        // Only status 1 passes true; data is forwarded unchanged.
        if (handler != null && handler.getFinishedListener() != null) {
            handler.getFinishedListener().onResult(success, data);
        }
    }

    @JavascriptInterface
    @Override
    public void fillScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Radius 0 with the full screen size leaves no rounded corners, and the corner
                // geometry matches the whole screen.
                fullScreen = true;

                RelativeLayout layoutContent = (RelativeLayout) findViewById(R.id.layout_content);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutContent.setLayoutParams(layoutParams);
                webView.setLayoutParams(layoutParams);

                int screenWidth = ScreenUtils.getScreenWidth(CAPayActivity.this);
                int screenHeight = ScreenUtils.getScreenHeight(CAPayActivity.this);
                webView.setCornerSize(screenWidth, screenHeight, 0);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void wrapContent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fullScreen = false;

                // Width and height come from ScreenUtils.getScreenSize in that order; the content
                // is centred horizontally and keeps the configured corner radius.
                int[] screen = ScreenUtils.getScreenSize(CAPayActivity.this);
                int width = screen[0];
                int height = screen[1];

                RelativeLayout layoutContent = (RelativeLayout) findViewById(R.id.layout_content);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutContent.setLayoutParams(layoutParams);

                webView.setCornerSize(width, height, getResources().getDimensionPixelOffset(R.dimen.ca_pay_toast_radius));
            }
        });
    }

    @JavascriptInterface
    @Override
    public int getGameId() {
        // Each bridge getter returns a fixed default when the service call throws: game id 0,
        // language 1, channel "000000", token empty.
        int result = 0;
        try {
            result = payService.getGameId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @JavascriptInterface
    @Override
    public int getLanguageCode() {
        int result = 1;
        try {
            result = payService.getLanguageCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @JavascriptInterface
    @Override
    public String getAccessToken() {
        String result = "";
        // Pages on other hosts get an empty string without the service being called.
        if (!isPayPage()) {
            return result;
        }
        try {
            result = payService.getAccessToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @JavascriptInterface
    @Override
    public String getChannel() {
        String result = "000000";
        try {
            result = payService.getChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @JavascriptInterface
    @Override
    public String getDeviceId_2() {
        // Delegates to CommonUtils.getDeviceId, so the value can change between calls when it
        // falls back to a random UUID.
        return CommonUtils.getDeviceId(this);
    }

    @JavascriptInterface
    @Override
    public void showToast(final int statusCode, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(CAPayActivity.this, statusCode, message);
            }
        });

    }

    @JavascriptInterface
    @Override
    public void saveSign(String sign) {
        // Stored without posting to the UI thread; finish reads it to decide on a recheck, and
        // applyPayResult clears it.
        this.sign = sign;
    }


}
