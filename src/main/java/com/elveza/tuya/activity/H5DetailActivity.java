/*
 * Shows a web page in a WebView, taking the URL from the launching intent's url extra. onCreate
 * sets the title bar and configures the WebView, then loads the page. A progress dialog stays up
 * until the page reports full progress. The title's back button closes the screen unless
 * CommonUtil reports a rapid repeat click.
 */
package com.elveza.tuya.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elveza.tuya.R;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.WidgetUtil;

@SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
@TargetApi(11)
public class H5DetailActivity extends BaseActivity {
    // Configured in initWebView and loaded in getData, so initWebView has to run first.
    private WebView mWebContent;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        this.setContentView(R.layout.activity_ad_detail);
        ComponentsManager.getComponentManager().pushComponent(this);
        initView();
        // getStringExtra gives null when the url extra is absent, and that value is passed on as
        // is.
        if (getIntent() != null) {
            getData(getIntent().getStringExtra("url"));
        }
    }

    private void initView() {
        WidgetUtil.setTitle(this, R.drawable.btn_back, 0, "");
        initWebView();
    }

    private void initWebView() {
        mWebContent = (WebView) findViewById(R.id.tv_content);
        // Clears cache, history and form data so each opening starts without this WebView's
        // earlier state.
        mWebContent.clearCache(true);
        mWebContent.clearHistory();
        mWebContent.clearFormData();
        mWebContent.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebContent.getSettings().setJavaScriptEnabled(true);// 设置js可用
        mWebContent.getSettings().setSupportZoom(true);// 可以缩放页面
        mWebContent.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        mWebContent.getSettings().setLoadWithOverviewMode(true);// 充满全屏
        mWebContent.getSettings().setLoadsImagesAutomatically(true);// 自动加载图片
        mWebContent.getSettings().setSupportMultipleWindows(true);// 支持多窗口
        // 设置具有缓存功能
        mWebContent.getSettings().setAppCacheEnabled(true);
        mWebContent.getSettings().setDatabaseEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);
        mWebContent.getSettings().setBlockNetworkImage(false);
        // The app cache limit is 1024 × 1024 × 4 = 4,194,304 bytes, that is 4 MiB.
        mWebContent.getSettings().setAppCacheMaxSize(1024 * 1024 * 4);
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setAllowFileAccess(false);

        mWebContent.getSettings().setBuiltInZoomControls(true); // 启用内置缩放
        mWebContent.setVerticalScrollBarEnabled(true);// 这个是上下滑动条的有无
        mWebContent.setVerticalScrollbarOverlay(true);// 这个是一个覆盖，留最上层的滚动条和界面有一定的重叠
        mWebContent.setHorizontalScrollBarEnabled(true);
        mWebContent.setHorizontalScrollbarOverlay(true);
        mWebContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A later setCacheMode call with LOAD_DEFAULT overrides this one; the last call wins, so
        // pages use the default cache policy.
        mWebContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebContent.getSettings().setDisplayZoomControls(false);
        // 设置网页自适应页面
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().supportMultipleWindows();
        mWebContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebContent.getSettings().setAllowFileAccess(false);
        mWebContent.getSettings().setNeedInitialFocus(true);
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setLoadsImagesAutomatically(true);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                // finish runs only when CommonUtil does not report a repeat click, with 1000 as
                // the interval argument.
                if (!CommonUtil.isFastDoubleClick(1000)){
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void getData(String url) {
        // The progress dialog is shown after loading begins; the chrome client below dismisses it
        // once progress reaches 100.
        mWebContent.loadUrl(url);
        CommonUtil.showProgressDialog(this);
        mWebContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    CommonUtil.dismissProgressDialog();
                }
            }
        });
        mWebContent.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the new URL itself, so links stay inside
                // this screen rather than going to another app.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
