/*
 * Wraps a WebView inside an inflated layout with a progress bar, and turns on JavaScript, DOM
 * storage, zoom and cache-first loading, where a cached copy is used even if stale and the network
 * only when none exists. A WebChromeClient subclass swaps the WebView out of its FrameLayout for
 * full-screen custom views such as video and back again, logs console messages and drives the
 * progress bar. A key listener makes the back key walk the page history. Callers reach the WebView
 * through loadUrl, reload, setWebViewClient, addJavascriptInterface and getDetailWebSetting, all
 * of which depend on init having run in a constructor.
 */
package com.calranor.shibei.custom.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calranor.shibei.R;

public class DetailWebView extends LinearLayout {
    WebView wv;
    WebSettings webSettings;
    ProgressBar bar;
    ImageButton preIb;
    ImageButton backIb;

    /**
     * Callback handed over with the current custom view; onHideCustomView calls it once the
     * WebView is back in place.
     */
    private WebChromeClient.CustomViewCallback myCallBack = null;

    public class MyChromeClient extends WebChromeClient {

        @Override
        public View getVideoLoadingProgressView() {
            // An empty frame filling its parent is returned as the loading view for video.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view at a time: a second request is refused at once through its own
            // callback.
            if (myView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The WebView is removed before the custom view is added, so the two never sit in the
            // FrameLayout together; onHideCustomView reverses this order.
            frameLayout.removeView(wv);
            frameLayout.addView(view);
            myView = view;
            myCallBack = callback;
        }

        @Override
        public void onHideCustomView() {
            if (myView != null) {
                frameLayout.removeView(myView);
                myView = null;
                frameLayout.addView(wv);
                myCallBack.onCustomViewHidden();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Runs for every console message, also when the subclass set in init calls super, so
            // each message is logged under this tag and under the one used there.
            Log.d("ZR", consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    private FrameLayout frameLayout = null;

    public DetailWebView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public DetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void reload() {
        wv.reload();
    }

    @SuppressLint("NewApi")
    public void onpose() {
        wv.onPause();
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attaching to this view must happen first, since every field below is looked up inside
        // the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.ui_web, this, true);
        frameLayout = ((FrameLayout) findViewById(R.id.frameLayout));
        wv = (WebView) findViewById(R.id.wv);
        webSettings = wv.getSettings();
        bar = (ProgressBar) findViewById(R.id.progress_bar1);

        webSettings.setJavaScriptEnabled(true);
        /**
         * 启用数据库
         */
        webSettings.setDatabaseEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // getDir creates the private directory if it is missing; the returned path is not kept.
        context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        /**
         * 设置可以支持缩放
         */
        webSettings.setSupportZoom(true);
        /**
         * 设置出现缩放工具
         */
        webSettings.setBuiltInZoomControls(true);

        /**
         * 设置缓存
         */
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放

        // Together with the wide viewport, pages start zoomed out to fit their full width on
        // screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        wv.requestFocus();

        wv.setWebChromeClient(new MyChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String message = consoleMessage.message();
                int lineNumber = consoleMessage.lineNumber();
                String sourceID = consoleMessage.sourceId();
                String messageLevel = String.valueOf(consoleMessage.messageLevel());
                Log.i("[WebView]", String.format("[%s] sourceID: %s lineNumber: %d message: %s", messageLevel, sourceID, lineNumber, message));
                return super.onConsoleMessage(consoleMessage);
            }

            /**
             * 可以直接显示错误日志
             * @param message
             * @param lineNumber
             * @param sourceID
             */
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.i("[WebView]", String.format("sourceID: %s lineNumber: %d message: %s", sourceID, lineNumber, message));
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar reappears on the first progress report of each load and hides at 100.
                // For example, a report of 30 shows it at 30% and the later 100 hides it until the
                // next load starts.
                if (bar.getVisibility() == View.GONE) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);

            }
        });


        //添加后退功能
        wv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is handled, so one press steps back one page.
                // With no history the event goes unconsumed and the host handles back as usual.
                boolean result = false;
                //如果是返回键,且点击事件为ACTION_DOWN
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //如果webview有打开的网页,则返回上一页
                    if (wv.canGoBack()) {
                        wv.goBack();//返回上一页
                        result = true;
                    }

                }
                return result;
            }
        });
        // The listener returns false, so the WebView still gets every touch for scrolling and
        // links.
        wv.setOnTouchListener(touchLis);
        // A view keeps a single key listener, so this one replaces the listener set above and is
        // the one in effect.
        wv.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                    boolean result = false;
                                    //如果是返回键,且点击事件为ACTION_DOWN
                                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                                        //如果webview有打开的网页,则返回上一页
                                        if (wv.canGoBack()) {
                                            wv.goBack();//返回上一页
                                            result = true;
                                        }

                                    }
                                    return result;
                                }
                            }
        );


    }

    OnTouchListener touchLis = new OnTouchListener() {
        // Start and end Y of a touch are kept across calls, since down and up arrive as separate
        // events.
        float StartdownYpoint = -1, MoveYpoint = -1, Y = -1;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("anim", "down");
                    StartdownYpoint = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    MoveYpoint = event.getY();
                    break;
            }

            return false;
        }
    };

    public void loadUrl(String url) {
        wv.loadUrl(url);
    }

    public WebSettings getDetailWebSetting() {
        return webSettings;
    }

    public void addJavascriptInterface(Object object, String name) {
        wv.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        wv.setWebViewClient(webViewClient);
    }

    /**
     * The full-screen view currently shown in place of the WebView, or null when the WebView is
     * showing.
     */
    View myView = null;

}
