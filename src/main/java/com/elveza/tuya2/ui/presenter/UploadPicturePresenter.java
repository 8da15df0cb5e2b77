/*
 * Uploads one local image through the OssUploader taken from KtvManager and tags it with the type
 * "image". The path is wrapped in a File as it is, and no existence check happens here. Start and
 * progress events are only logged in debug builds. Success hands the returned URL to the
 * UploadPictureView, and failure calls onUploadFailed without the code or message.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.modules.api.upload.OssUploader;
import com.elveza.tuya2.modules.api.upload.UploadCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.UploadPictureView;

import java.io.File;

public class UploadPicturePresenter {
    private UploadPictureView view;

    private OssUploader uploadApi;

    public UploadPicturePresenter(UploadPictureView view) {
        this.view = view;
        uploadApi = KtvManager.getInstance().getServiceManager().getOssUploader();
    }

    public void uploadPicture(String filePath) {
        File file = new File(filePath);
        uploadApi.uploadFile(file, "image", new UploadCallback() {
            @Override
            public void onStart() {
                if (TuYaApp.DEBUG)
                    Log.d("UploadPicture","UploadPicture");
            }

            @Override
            public void onProgress(float progress) {
                // progress is only logged; the view gets no progress updates and sees only the
                // final outcome.
                if (TuYaApp.DEBUG)
                    Log.d("UploadPicture","UploadPicture"+progress);
            }

            @Override
            public void onSuccess(String url) {
                // The view is told before the debug log, so a log line appears only after the
                // view's handler returns.
                view.onUploadSuccess(url);
                if (TuYaApp.DEBUG)
                    Log.d("UploadPicture","onUploadSuccess"+url);
            }

            @Override
            public void onError(int code, String message) {
                view.onUploadFailed();
                if (TuYaApp.DEBUG)
                    Log.d("UploadPicture","onUploadFailed");
            }
        });
    }
}
