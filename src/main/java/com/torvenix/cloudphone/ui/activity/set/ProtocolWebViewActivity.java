/*
 * Loads the page named by the "url" extra into a WebView, and leaves it blank when the extra is
 * missing.
 */
package com.torvenix.cloudphone.ui.activity.set;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.torvenix.cloudphone.R;

/**
 * Shows the page of the "url" extra (user agreement, privacy policy).
 */
@Layout(R.layout.activity_protocol_webview)
public class ProtocolWebViewActivity extends BaseActivity {

    private String url;

    @Override
    public void initDatas(JumpParameter data) {
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initViews() {
        WebView webView = findViewById(R.id.web_view);
        // A default WebViewClient makes links open inside this WebView, not in another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setEvents() {
    }
}
