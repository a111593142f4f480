/*
 * Shows the provision page in a WebView inside a dialog-style layout with a close button and a
 * localized title. The page URL comes from UrlBuilder.buildLoginUrl, and every link followed from
 * it loads in the same WebView.
 */
package com.dorderex.sdk.android.code;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Link to Url
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void initViews(){
        setContentView(R.layout.dorderex_sdk_activity_webview);

        contentLayout = (RelativeLayout)findViewById(R.id.layout_dialog_body);

        closeButton = (RelativeLayout) findViewById(R.id.ibtn_close);
        closeButton.setOnClickListener(this);

        String title = getResources().getString(R.string.dorderex_sdk_dorderex_provision);
        // For language index 1, the title drops its first and last character; every other language
        // uses the string unchanged. Example: a five-character title keeps its middle three
        // characters.
        title = getUserSession().getLanguageIndex()==1?title.substring(1,title.length()-1): title;
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        webView = (WebView) findViewById(R.id.webView);
        setupWebView();
        webView.loadUrl(UrlBuilder.buildLoginUrl(this));
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }
}
