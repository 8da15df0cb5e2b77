/*
 * Shows an update dialog and, when the user accepts, downloads the package with DownloadManager
 * and launches the installer. Both public methods share buildDialog, which sets the title, the
 * message and the update button. The optional dialog adds a later button and a cancel listener,
 * and the forced one turns cancelling off. download enqueues the request, then registers a
 * one-shot receiver on the application context that waits for this download's completion
 * broadcast.
 */
package com.elveza.tuya2.modules.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.elveza.tuya2.utils.ToastUtils;

/**
 * Offers an update in a dialog. Accepting downloads the APK with the system DownloadManager and
 * opens the installer when the download completes.
 */
public class UpdateDownloader {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Used to build the dialog, so it has to be a context that can show a window, such as an
     * activity.
     */
    private final Context context;

    public UpdateDownloader(Context context) {
        this.context = context;
    }

    /**
     * The dialog can be dismissed; dismissing it (button, back key or outside tap) calls
     * listener.onCancel().
     */
    public void showUpdateDialog(final String url, String content, String version, final UpdateCancelListener listener) {
        // A button press dismisses the dialog rather than cancelling it, so the button and the
        // cancel listener cover different exits and onCancel runs once per dismissal.
        buildDialog(url, content, version)
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /**
     * A forced update: the only way out of the dialog is to update.
     */
    public void showUpdateDialogNoCancel(final String url, String content, String version) {
        // With no later button and cancelling off, the back key and outside taps do nothing, and
        // only the update button closes the dialog.
        buildDialog(url, content, version)
                .setCancelable(false)
                .show();
    }

    private AlertDialog.Builder buildDialog(final String url, String content, String version) {
        return new AlertDialog.Builder(context)
                .setTitle("发现新版本 V" + version)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(url);
                    }
                });
    }

    private void download(String url) {
        // The receiver is registered on the application context, so it stays registered after the
        // screen that showed the dialog goes away.
        final Context appContext = context.getApplicationContext();
        final DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file always gets the same name in the app's external Downloads folder; the installer
        // reaches it through the uri that DownloadManager reports.
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        // The id ties the completion broadcast below to this request.
        final long downloadId = manager.enqueue(request);
        ToastUtils.show("正在下载新版本");

        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // The completion broadcast fires for every download, so completions of other
                // downloads are skipped.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // The receiver unregisters on the first matching broadcast, so each download
                // starts the installer at most once.
                appContext.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                // getUriForDownloadedFile gives null when the download did not succeed, which is
                // reported as a failed download.
                if (apk == null) {
                    ToastUtils.show("新版本下载失败");
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME_TYPE);
                // NEW_TASK is needed to start an activity from a non-activity context, and the
                // read grant lets the installer open the content uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                appContext.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
