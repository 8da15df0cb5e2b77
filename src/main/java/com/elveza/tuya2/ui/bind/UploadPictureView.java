/*
 * UploadPicturePresenter reports the uploaded picture's URL here, or a failure.
 */
package com.elveza.tuya2.ui.bind;

public interface UploadPictureView{
    void onUploadSuccess(String url);
    void onUploadFailed();
}
