/*
 * Builds three dialogs from static methods: a confirm/cancel prompt for dropping a recording, a
 * non-cancelable prompt with a custom layout that reports confirmation through ConfirmListener,
 * and a bottom sheet whose WebView shows one of two VirtualIdol homepages. Each method shows the
 * dialog first, then works on its window and wires the buttons so that each click dismisses the
 * dialog. No state is kept between calls. The WebView dialog calls bindWebViewLoading on every
 * page switch so the progress bar follows whichever page is loading.
 */
package com.elveza.tuya2.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.VirtualIdol;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.callback.ActionCallback;
import com.elveza.tuya2.ui.dialog.ConfirmCancelDialog;
import com.elveza.tuya2.utils.ActivityJumper;

public class DialogHelper {

    /**
     * close picks between the closing and the undo message. On confirm, callback.onDone runs
     * before any navigation, and HomeActivity is started with the task cleared only when close is
     * true, which drops the caller's screen stack; cancel only dismisses.
     */
    public static void showCloseRecordDialog(final Activity activity, final boolean close, final ActionCallback callback) {
        String message = close ? " 关闭本次录音无效,确定关闭 " : " 撤销本次录音无效,确定撤销 ";
        final ConfirmCancelDialog dialog = new ConfirmCancelDialog(activity, message, "确定", "取消");
        dialog.show();
        dialog.getWindow().setDimAmount(0.5f);
        dialog.setListener(new ConfirmCancelDialog.ConfirmCancelListener() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
                callback.onDone();
                if (close) {
                    ActivityJumper.startActivityClearTask((Context) activity, HomeActivity.class);
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Called by showCancelDialog after its confirm button has dismissed the dialog.
     */
    public interface ConfirmListener {

        void onConfirm();
    }


    /**
     * The dialog is not cancelable, so back presses and outside taps leave it open; only the two
     * buttons close it, and only confirm calls listener. Any exception while building is printed
     * and swallowed, and the dialog may then already be on screen with its buttons not yet wired.
     */
    public static void showCancelDialog(final String message, final Context context, ConfirmListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        try {
            dialog.show();
            dialog.setCancelable(false);
            // The layout is set after show because AlertDialog installs its own content when first
            // shown and would replace anything set earlier.
            dialog.getWindow().setContentView(R.layout.rap_cancel_dialog);
            TextView tv_title = (TextView) dialog.getWindow().findViewById(R.id.title);
            tv_title.setText(message);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸密度信息
            // Width is 78% of the screen width, e.g. 1080 px gives (int) 842.4 = 842.
            lp.width = (int) (d.widthPixels * 0.78); // 宽度
            // Converts 190 dp to pixels as 190 * densityDpi / 160, multiplying first so the
            // integer division loses little; at 480 dpi this is 570 px.
            lp.height = 190 * d.densityDpi / DisplayMetrics.DENSITY_DEFAULT; // 高度
            dialogWindow.setAttributes(lp);
            dialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onConfirm();
                }
            });
            dialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A type of 1 opens man's homepage first and any other value opens woman's; the two icons then
     * switch between them. The dialog sits at the bottom, closes on back or an outside tap, and is
     * as wide as the display.
     */
    public static void showVirtualIdolDialog(Activity activity, int type, final VirtualIdol man, final VirtualIdol woman) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(R.layout.dialog_virtual_about);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() * 1;
        dialog.getWindow().setAttributes(lp);

        final WebView webView = (WebView) dialog.getWindow().findViewById(R.id.webview);
        final ProgressBar progressBar = (ProgressBar) dialog.getWindow().findViewById(R.id.progressbar);

        webView.getSettings().setJavaScriptEnabled(true);

        if (type == 1) {
            webView.loadUrl(man.homepage);
            bindWebViewLoading(webView, progressBar);
        } else {
            webView.loadUrl(woman.homepage);
            bindWebViewLoading(webView, progressBar);
        }
        dialog.getWindow().findViewById(R.id.man_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(man.homepage);
                bindWebViewLoading(webView, progressBar);
            }
        });
        dialog.getWindow().findViewById(R.id.woman_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(woman.homepage);
                bindWebViewLoading(webView, progressBar);
            }
        });



    }
    /**
     * Installs a new WebViewClient on each call, replacing the previous one. Links load inside
     * this WebView, because returning true stops the system from handling them elsewhere, and the
     * progress bar shows from page start until page finish.
     */
    private static void bindWebViewLoading(final WebView webView, final ProgressBar progressBar){
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
