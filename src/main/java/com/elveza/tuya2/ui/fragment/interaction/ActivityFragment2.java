/*
 * Shows a fixed web page in a WebView and drives the base fragment's loading state from page-load
 * events. onCreateView binds the view and starts the load. PageWebViewClient keeps link navigation
 * inside the view, and onDestroyView clears the view's cache and destroys it.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.fragment.AdvanceFragment;

public class ActivityFragment2 extends AdvanceFragment {
    @Bind(R.id.webview)
    WebView webview;

    /**
     * Left empty, so callers asking this fragment to show or hide loading get no effect.
     */
    @Override
    public void onShowLoading() {
    }

    @Override
    public void onHideLoading() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity2, container, false);
        ButterKnife.bind(this, view);

        webview.loadUrl("https://v2.app.example/activity/index.html");

        webview.setWebViewClient(new PageWebViewClient());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearCache(true) also removes the disk cache files. destroy comes last because the
        // WebView can't be used after it.
        webview.clearCache(true);
        webview.destroy();
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps the navigation inside this
            // fragment.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start, including redirects and followed links, calls showLoading5, and
            // each finish calls hideLoading.
            showLoading5();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoading();
        }
    }
}
