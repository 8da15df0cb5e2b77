/*
 * Stand-in for RongCloud's PhotoFragment (io.rong.imkit.tools, RongIM SDK), which Maven Central
 * does not serve: shows a picture from a file URI. initPhoto shows the local file, or the remote
 * one when it is a file already on the device, and reports it as downloaded; otherwise it reports
 * a download error (the stand-in downloads nothing).
 */
package io.rong.imkit.tools;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

public class PhotoFragment extends Fragment {

    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    private ImageView imageView;
    private Uri shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (shown != null) {
            imageView.setImageURI(shown);
        }
        return imageView;
    }

    public void initPhoto(Uri local, Uri remote, PhotoDownloadListener listener) {
        Uri uri = isFile(local) ? local : isFile(remote) ? remote : null;
        if (uri == null) {
            if (listener != null) {
                listener.onDownloadError();
            }
            return;
        }
        shown = uri;
        if (imageView != null) {
            imageView.setImageURI(uri);
        }
        if (listener != null) {
            listener.onDownloaded(uri);
        }
    }

    private static boolean isFile(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null && new File(uri.getPath()).isFile();
    }
}
