/*
 * Shows the page at the "openUrl" extra in a WebView with JavaScript enabled, and the title bar
 * takes the page title once loading finishes.
 */
package com.calranor.shibei.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;

/**
 * 内置网页：打开 Intent 里 "openUrl" 给的地址
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private TextView tv_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_activity);
        btn_back = (Button) findViewById(R.id.web_page_btn_back);
        tv_title = (TextView) findViewById(R.id.web_page_tv_title);
        webView = (WebView) findViewById(R.id.web_page_webview);
        btn_back.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        // 页面里的链接仍在本页打开，加载完后标题显示网页标题
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                tv_title.setText(view.getTitle());
            }
        });
        String openUrl = getIntent().getStringExtra("openUrl");
        // A missing or empty URL leaves a blank WebView.
        if (openUrl != null && !openUrl.equals("")) {
            webView.loadUrl(openUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.web_page_btn_back:
            // Back closes the activity directly rather than stepping back through web history.
            finish();
            break;
        }
    }
}
