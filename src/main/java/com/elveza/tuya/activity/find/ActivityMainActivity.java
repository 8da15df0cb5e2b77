/*
 * Shows a web page named by the launching Intent in a WebView and bridges that page to the app.
 * The page can reach a JavaScript object called demo, which returns the stored login token and the
 * activity id and can open the recording or login screen. Links to the page's own host load in
 * place, and links to other hosts go to an external viewer. The title-bar back button and the
 * hardware back key step back through web history before closing the screen.
 */
package com.elveza.tuya.activity.find;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya.activity.sing.RapRecordActivity;
import com.elveza.tuya.utils.SharedPreferencesUtils;

public class ActivityMainActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    protected SharedPreferencesUtils mPrefUtils = null;
    private RelativeLayout rl_title_left;
    private TextView tv_title;
    private String token;
    private String activityId;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_main);
        mPrefUtils = new SharedPreferencesUtils(this, R.string.pref_name);
        initVariables();
        initViews();
        loadData();
    }

    @Override
    protected void initVariables() {
        // The launching Intent must carry extras; a missing url or activityId key leaves that
        // field null.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        activityId = bundle.getString("activityId");
    }

    @Override
    protected void initViews() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setVisibility(View.VISIBLE);
        rl_title_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("活动");
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // Returning false lets the WebView load same-host links itself. Other links go to
                // whichever app handles ACTION_VIEW. Returning true keeps the WebView from loading
                // them even when no such app exists and only a log line is written.
                if (isSameHost(newUrl)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
                } catch (ActivityNotFoundException e) {
                    Log.d("ActivityMainActivity", "no activity for link");
                }
                return true;
            }
        });
        webView.addJavascriptInterface(new JSObject(), "demo");//demo是js对象别名
    }

    @Override
    protected void loadData() {
        // After this runs, token is an empty string rather than null when no login is stored, so
        // getToken always hands the page a string.
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            token = mPrefUtils.getData(R.string.pref_token, "");
        } else {
            token = "";
        }
        webView.loadUrl(url);
    }

    /**
     * Hosts are compared ignoring letter case. A null page URL, a null target or a target without
     * a host never matches, so such links are sent outside the WebView.
     */
    private boolean isSameHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * js调用类
     */
    public class JSObject {
        @JavascriptInterface
        public String getToken() {
            Log.d("----------------------", "getToken");
            return token;
        }

        @JavascriptInterface
        public void jumpToRecord() {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivityMainActivity.this, RapRecordActivity.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void jumpToLogin() {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivityMainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public String getActivityId() {
            Log.d("ActivityId", "" + activityId);
            return activityId;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the cache, disk files included, every time the screen stops makes the next
        // visit fetch the page again.
        webView.clearCache(true);
    }
}
