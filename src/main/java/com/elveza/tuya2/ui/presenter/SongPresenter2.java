/*
 * Sends song requests for one GenericView: creating songs in four ways, uploading an audio or
 * image file, publishing or editing an existing song, and loading the virtual idol lists. The
 * constructor takes both the SongApi and the OssUploader from the KtvManager service manager. The
 * four create methods fix the type to "Rap" and the position to latitude and longitude 0. They
 * share one callback shape: the returned opus goes to showData, and otherwise hideLoading runs
 * with a toast of the server message. Uploads report the resulting path back through
 * showDataWithFlag.
 */
package com.elveza.tuya2.ui.presenter;

import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.data.entity.Position;
import com.elveza.tuya2.data.entity.Singer;
import com.elveza.tuya2.data.entity.Singers;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.song.GetVirtualIdolListResponse;
import com.elveza.tuya2.data.entity.response.song.MakeSongResponse;
import com.elveza.tuya2.data.entity.response.song.PublishSongResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongApi;
import com.elveza.tuya2.modules.api.upload.OssUploader;
import com.elveza.tuya2.modules.api.upload.UploadCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.GenericView;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;

import java.io.File;

public class SongPresenter2 {
    /**
     * Receives every result, from created songs to upload paths and idol lists.
     */
    private GenericView songView;
    private SongApi songApi;
    private OssUploader uploadApi;

    public SongPresenter2(GenericView songView) {
        this.songView = songView;
        // Both services come from the same service manager. songApi carries all song calls, and
        // uploadApi is used only for the file upload.
        songApi = KtvManager.getInstance().getServiceManager().getSongApi();
        uploadApi = KtvManager.getInstance().getServiceManager().getOssUploader();
    }

    /**
     * Builds an AI hip-hop song from the lyric text and an audio URL. duration is passed on as a
     * string without checks.
     */
    public void createAIHiphopSong(String title, String lyricText, String audioUrl, String duration, Accompaniment accompany) {
        String type = "Rap";
        Position pos = new Position();
        pos.latitude = 0;
        pos.longitude = 0;
        // On success with a non-null opus, only showData runs. hideLoading is called only when
        // opus is null or the call fails.
        songApi.makeAIHiphopSong(title, type, lyricText,audioUrl, duration, accompany, pos,
                new ResponseCallback<MakeSongResponse>() {
            @Override
            public void onSuccess(MakeSongResponse makeSongResponse) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "success" + makeSongResponse.message);
                }
                // The created Song is the opus inside data. When the server returns no opus, its
                // message is toasted instead, so the user sees the server's reason.
                Song createSongData = makeSongResponse.data.opus;
                if (createSongData != null) {
                    songView.showData(createSongData);
                    ToastUtils.show("歌曲创建成功");
                } else {
                    songView.hideLoading();
                    ToastUtils.show(makeSongResponse.message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onFailure" + errorMsg);
                }
                // errorMsg from the failed call is toasted as given, after loading is hidden.
                songView.hideLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * needMix goes to makeFreeStyleSong between duration and accompany. It is the only argument
     * the AI hip-hop path lacks.
     */
    public void createFreeStyleSong(String title, String lyricText, String audioUrl, String duration,
                                        Accompaniment accompany, int needMix) {
        String type = "Rap";
        Position pos = new Position();
        pos.latitude = 0;
        pos.longitude = 0;
        // Uses makeFreeStyleSong; the rest of the flow matches createAIHiphopSong.
        songApi.makeFreeStyleSong(title, type, lyricText, audioUrl, duration, needMix, accompany, pos,
                new ResponseCallback<MakeSongResponse>() {
            @Override
            public void onSuccess(MakeSongResponse makeSongResponse) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "success" + makeSongResponse.message);
                }
                Song createSongData = makeSongResponse.data.opus;
                if (createSongData != null) {
                    songView.showData(createSongData);
                    ToastUtils.show("歌曲创建成功");
                } else {
                    songView.hideLoading();
                    ToastUtils.show(makeSongResponse.message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onFailure" + errorMsg);
                }
                songView.hideLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * maxParticipants, imageUrl and description go to the server as given, with no range or
     * content check.
     */
    public void createMedleySong(String title, String description, String lyric, String songUrl,
                                     String duration, String imageUrl, int maxParticipants, Accompaniment accompany) {
        String type = "Rap";
        Position pos = new Position();
        pos.latitude = 0;
        pos.longitude = 0;
        // makeMedleySong takes description before type, the reverse of the other make calls; keep
        // this order when editing.
        songApi.makeMedleySong(title, description, type, lyric, songUrl, duration, imageUrl, maxParticipants, accompany, pos, new ResponseCallback<MakeSongResponse>() {
            @Override
            public void onSuccess(MakeSongResponse makeSongResponse) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "success" + makeSongResponse.message);
                }
                Song createSongData = makeSongResponse.data.opus;
                if (createSongData != null) {
                    songView.showData(createSongData);
                    ToastUtils.show("歌曲创建成功");
                } else {
                    songView.hideLoading();
                    ToastUtils.show(makeSongResponse.message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onFailure" + errorMsg);
                }
                songView.hideLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }


    /**
     * Creates a virtual idol song for the named singers. No audio URL or duration is sent, only
     * lyric text and accompaniment.
     */
    public void createSongWithSingers(String title, String lyricText, Accompaniment accompany,
                                      String maleName, String femaleName) {
        String type = "Rap";
        Position pos = new Position();
        pos.latitude = 0;
        pos.longitude = 0;
        Singer male = null;
        Singer female = null;
        // A name that StringUtils.isEmpty accepts leaves that singer null, so Singers may receive
        // one, two or no singers.
        if (!StringUtils.isEmpty(maleName)) {
            male = new Singer(maleName);
        }
        if (!StringUtils.isEmpty(femaleName)) {
            female = new Singer(femaleName);
        }
        Singers singers = new Singers(male, female);
        songApi.makeVirtualIdolSong(title, type, lyricText, accompany, singers, pos, new ResponseCallback<MakeSongResponse>() {
            @Override
            public void onSuccess(MakeSongResponse makeSongResponse) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "success" + makeSongResponse.message);
                }
                Song createSongData = makeSongResponse.data.opus;
                if (createSongData != null) {
                    songView.showData(createSongData);
                    ToastUtils.show("歌曲创建成功");
                } else {
                    songView.hideLoading();
                    ToastUtils.show(makeSongResponse.message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onFailure" + errorMsg);
                }
                songView.hideLoading();
                ToastUtils.show(errorMsg);

            }
        });
    }


    /**
     * Uploads the local file at path. isAudio picks the upload type, audio or image, and is echoed
     * back to the view on success, so the view can tell which kind of file the path belongs to.
     */
    public void uploadMedia(String path, final boolean isAudio) {
        File multiMedia = new File(path);
        String type;
        if (isAudio) {
            type = "audio";
        } else {
            type = "image";
        }
        // Start and progress are only logged in debug builds; the view hears nothing until success
        // or error.
        uploadApi.uploadFile(multiMedia, type, new UploadCallback() {
            @Override
            public void onStart() {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "MakeSong");
                }
            }

            @Override
            public void onProgress(float progress) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "MakeSong" + progress);
                }
            }

            @Override
            public void onSuccess(String absolutePath) {
                // absolutePath is the uploader's result for the file, handed over with the same
                // isAudio flag.
                songView.showDataWithFlag(absolutePath, isAudio);
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onUploadSuccess" + absolutePath);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the view gets showProgress and no toast, and the error details are
                // not passed on.
                songView.showProgress();
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onUploadFailed");
                }
            }
        });

    }

    /**
     * Publishes an already created song by id with its description, image, name and lyric. The
     * whole data object, not a Song, goes to showData.
     */
    public void publishSong(long songId, String description, String image, String songName, String lyric) {
        songApi.publishSong(songId, description, image, songName, lyric,
                new ResponseCallback<PublishSongResponse>() {

            @Override
            public void onSuccess(PublishSongResponse okResponse) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "success" + okResponse.message);
                }
                PublishSongResponse.Data data = okResponse.data;
                // A null data object hides loading and toasts the server message, the same as a
                // missing opus in the create calls.
                if (data != null) {
                    songView.showData(data);
                    ToastUtils.show("歌曲发布成功");
                } else {
                    songView.hideLoading();
                    ToastUtils.show(okResponse.message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onFailure" + errorMsg);
                }
                songView.hideLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /*查询虚拟idol列表*/
    public void loadVirtualIdols() {
        // The male and female lists are requested separately, page 1 each. The key given to
        // showKeyedData tells the view which list a reply holds, so it need not rely on reply
        // order.
        songApi.getVirtualIdolList(1, "male", new ResponseCallback<GetVirtualIdolListResponse>() {
            @Override
            public void onSuccess(GetVirtualIdolListResponse response) {
                songView.showKeyedData("male", response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failure on one list only shows a toast; the other request is unaffected, and
                // the view is not notified.
                ToastUtils.show(errorMsg);
            }
        });
        songApi.getVirtualIdolList(1, "female", new ResponseCallback<GetVirtualIdolListResponse>() {
            @Override
            public void onSuccess(GetVirtualIdolListResponse response) {
                songView.showKeyedData("female", response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Edits a song with the same fields as publishSong but through modifySong. The reply's data
     * object itself, not its opus, is passed to showData.
     */
    public void updateSong(long songId, String description, String image, String songName, String lyric) {
        songApi.modifySong(songId, description, image, songName, lyric, new ResponseCallback<MakeSongResponse>() {
            @Override
            public void onSuccess(MakeSongResponse makeSongResponse) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "success" + makeSongResponse.message);
                }
                // Success is judged on data alone here, not on an opus inside it.
                if (makeSongResponse.data != null) {
                    songView.showData(makeSongResponse.data);
                    ToastUtils.show("歌曲修改成功");
                } else {
                    songView.hideLoading();
                    ToastUtils.show(makeSongResponse.message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug) {
                    Log.d("MakeSong", "onFailure" + errorMsg);
                }
                songView.hideLoading();
                ToastUtils.show(errorMsg);
            }
        });
    }

}
