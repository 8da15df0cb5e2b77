/*
 * Loads a medley's participants, joins a medley with recorded audio, and uploads audio files,
 * reporting each result through an ObjectView. participateMedley wraps the record location and
 * duration in a ParticipateMedleyAudio and, on success, calls loadParticipants again so the view
 * receives the refreshed list through showSuccess. uploadAudio sends a file to the uploader under
 * the "audio" category and hands the resulting URL to the view. No loading indicator is involved.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.ParticipateMedleyAudio;
import com.elveza.tuya2.data.entity.response.song.GetParticipantOfMedleyResponse;
import com.elveza.tuya2.data.entity.response.song.ParticipateMedleyResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongApi;
import com.elveza.tuya2.modules.api.upload.OssUploader;
import com.elveza.tuya2.modules.api.upload.UploadCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.ObjectView;
import com.elveza.tuya2.utils.ToastUtils;

import java.io.File;

public class MedleyPresenter {
    private ObjectView view;
    private SongApi medleyModel;
    private OssUploader uploader;

    public MedleyPresenter(ObjectView view) {
        this.view = view;
        medleyModel = KtvManager.getInstance().getServiceManager().getSongApi();
        uploader = KtvManager.getInstance().getServiceManager().getOssUploader();
    }

    /**
     * Success passes response.data straight to showSuccess, and any error becomes showFailure
     * without a code or message.
     */
    public void loadParticipants(Long medleyId) {
        medleyModel.getMedleyParticipants(medleyId, new ResponseCallback<GetParticipantOfMedleyResponse>() {
            @Override
            public void onSuccess(GetParticipantOfMedleyResponse response) {
                view.showSuccess(response.data);
            }

            @Override
            public void onError(int code, String message) {
                view.showFailure();
            }
        });
    }

    /**
     * recordFile becomes the entry's url and totalTime its duration; neither is checked here.
     */
    public void participateMedley(Long medleyId, String recordFile, int totalTime) {
        ParticipateMedleyAudio medleyParticipator = new ParticipateMedleyAudio();
        medleyParticipator.url = recordFile;
        medleyParticipator.duration = totalTime;

        medleyModel.participateMedley(medleyId, medleyParticipator, new ResponseCallback<ParticipateMedleyResponse>() {
            @Override
            public void onSuccess(ParticipateMedleyResponse response) {
                ToastUtils.show("加入成功");
                // Reloading the list, rather than editing it locally, keeps the view in step with
                // the server after joining.
                loadParticipants(medleyId);
            }

            @Override
            public void onError(int code, String message) {
                // A failed join shows the server message and then calls the same showFailure used
                // for a failed list load.
                ToastUtils.show(message);
                view.showFailure();
            }
        });
    }

    public void uploadAudio(String audioFilePath, boolean fromMedley) {
        File audioFile = new File(audioFilePath);
        // Progress and errors are only logged when TuYaApp.isDebug is set, so the view hears
        // nothing until an upload succeeds.
        uploader.uploadFile(audioFile, "audio", new UploadCallback() {
            @Override
            public void onStart() {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "MakeSong");
                }
            }

            @Override
            public void onProgress(float v) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "MakeSong" + v);
                }
            }

            @Override
            public void onSuccess(String url) {
                // The uploaded file's URL reaches the view through onAudioUploaded.
                view.onAudioUploaded(url);
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onUploadSuccess" + url);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onUploadFailed");
                }
            }
        });
    }

}
