/*
 * Hosts a routed web page in a WebView, with a title bar, a loading progress bar and an optional
 * share popup. Router injection in BaseActivity.onCreate fills url, title, imageUrl and isShare;
 * this onCreate then binds the views and runs initViews, which sets up the WebView and loads url.
 * Page callbacks feed the UI: progress drives the bar, a received page title replaces both the bar
 * text and the share title, and every link opens in the same WebView. Back and the first left
 * button step back through page history before closing; the right button opens the share popup,
 * whose platform icons call shareTo.
 */
package com.elveza.tuya2.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.ShareLink;
import com.elveza.tuya2.modules.share.ShareCallback;
import com.elveza.tuya2.ui.view.WebViewProgressBar;
import com.elveza.tuya2.utils.ToastUtils;

import java.util.HashMap;

/**
 * 网页容器
 */

@Route(path = "/dynamics/WebViewActivity")
public class WebViewActivity extends BaseActivity {

    @Autowired
    String url;
    @Autowired
    String title;
    @Autowired
    String imageUrl;
    @Autowired
    boolean isShare;

    @Bind(R.id.webview) WebView webview;
    @Bind(R.id.parent) LinearLayout parent;
    @Bind(R.id.btn_title) TextView btnTitle;
    /**
     * Found by id in initViews rather than bound by ButterKnife, so it is null until initViews
     * runs.
     */
    private WebViewProgressBar progressBar;
    /**
     * Replaced by a new window on every showSharePopup call; the popup's listeners act on
     * whichever window is current.
     */
    private PopupWindow sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding has to come before initViews, which uses webview and btnTitle.
        ButterKnife.bind(this);
        initListeners();

        initViews();
    }

    @Override
    protected void initViews() {
        progressBar = (WebViewProgressBar) findViewById(R.id.progress);
        progressBar.setProgressColor(0xffe60012);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webview.loadUrl(url);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. The bar hides only at exactly 100; any lower report
                // shows it again with that value, so a report of 40 shows a bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // A received page title overwrites the routed title, so later shares use the
                // page's own title.
                if (title != null) {
                    btnTitle.setText(title);
                    WebViewActivity.this.title = title;
                }
            }
        };

        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(new UrlOverrideClient());

        // With isShare false the share button is gone, so the user cannot reach the share branch
        // of onViewClicked.
        if (!isShare) {
            findViewById(R.id.btn_title_right).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and only falls to the default handling when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({ R.id.btn_title_left, R.id.btn_title_right, R.id.btn_title_left2 }) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                // Works like the Back key: it steps back in page history and closes the screen
                // only from the first page.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                break;

            // The second left button closes the screen at once, skipping any page history.
            case R.id.btn_title_left2:
                finish();
                break;

            case R.id.btn_title_right:
                // A null url blocks sharing and shows a toast saying there is no link to share.
                if (url == null) {
                    ToastUtils.show("无分享链接，不能分享！");
                } else {
                    showSharePopup(new ShareCallback() {
                        @Override public void onShareWithMessage(String shareTo, PlaylistEntry track, ShareLink link) {
                        }

                        @Override public void onShare(PlaylistEntry track, ShareLink link) {
                        }

                        @Override public void onCopyLink(PlaylistEntry track, ShareLink link) {
                        }
                    });
                }
                break;
        }
    }

    private class UrlOverrideClient extends WebViewClient {
        /**
         * Loads every requested URL in this WebView and returns true, so link taps stay inside the
         * page view instead of going to another app.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView webView, String jumpUrl) {
            webView.loadUrl(jumpUrl);

            return true;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The base onDestroy runs first and dismisses the progress dialog. The WebView is then
        // removed from its parent before destroy, since it should not be destroyed while still
        // attached.
        webview.clearCache(true);

        parent.removeView(webview);
        webview.destroy();
    }

    /**
     * Builds a new full-screen popup on each call and shows it at the bottom of the web view. The
     * inner panel slides in, the alpha_bg view behind it closes the popup when tapped, and each
     * icon shares to one platform.
     */
    private void showSharePopup(ShareCallback sb) {
        final ShareCallback shareCallback = sb;
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View popView = mLayoutInflater.inflate(R.layout.share_popwindow, null);
        sharePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        sharePopup.setFocusable(true);
        // A background drawable is set so that outside touches and Back can close the popup.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setTouchable(true);
        sharePopup.showAtLocation((View) findViewById(R.id.webview), Gravity.BOTTOM, 0, 0);
        sharePopup.update();//更新状态

        LinearLayout popView2 = (LinearLayout) popView.findViewById(R.id.popView);
        final TextView alphaBg = (TextView) popView.findViewById(R.id.alpha_bg);

        // Closes the popup on Back when the key event reaches the inner panel.
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                    return true;
                }
                return false;
            }
        };

        popView2.setOnKeyListener(onKeyListener);

        //动画效果
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        // FillAfter keeps the panel in its final slid-in position once the animation ends.
        anim.setFillAfter(true);
        popView2.setAnimation(anim);

        alphaBg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });
        final ImageView wechatMoments = (ImageView) popView.findViewById(R.id.wechatmoments);
        final ImageView wechat = (ImageView) popView.findViewById(R.id.wechat);
        final ImageView qzone = (ImageView) popView.findViewById(R.id.qzone);
        final ImageView qq = (ImageView) popView.findViewById(R.id.qq);
        final ImageView weibo = (ImageView) popView.findViewById(R.id.weibo);
        final ImageView cancel = (ImageView) popView.findViewById(R.id.cancel);

        // Each platform icon starts the share and closes the popup at once; the result arrives
        // later through the listener set in shareTo.
        wechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                shareTo(WechatMoments.NAME, shareCallback);
                sharePopup.dismiss();
            }
        });

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                shareTo(Wechat.NAME, shareCallback);
                sharePopup.dismiss();
            }
        });

        qzone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                shareTo(QZone.NAME, shareCallback);
                sharePopup.dismiss();
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                shareTo(QQ.NAME, shareCallback);
                sharePopup.dismiss();
            }
        });

        weibo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                shareTo(SinaWeibo.NAME, shareCallback);
                sharePopup.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });
    }

    /**
     * Falls back to the app name when no title was routed or received. It then fills the share
     * with title as title and text, url as the title link, page link and site link, and imageUrl
     * as the picture; a null imageUrl is passed on unchanged.
     */
    private void shareTo(String platform, final ShareCallback shareCallback) {
        if (title == null) {
            title = getString(R.string.app_name);
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platform);
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(title);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.setComment("");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // Reports the result: toasts on success and on error, while a cancel is only logged in
        // debug mode.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.show("分享成功！");

                if (TuYaApp.isDebug) {
                    Log.d("outShare", "onComplete:cate: " + platform.getDb().getPlatformNname());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (TuYaApp.isDebug) {
                    Log.d("outShare", "onError: " + platform.getDb().getPlatformNname());
                }
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (TuYaApp.isDebug) {
                    Log.d("outShare", "onCancel: " + platform.getDb().getPlatformNname());
                }
            }
        });

        // 启动分享GUI
        oks.show(WebViewActivity.this);
    }
}
