/*
 * Uploads a local file to object storage in two steps. uploadFile derives an MD5, a timestamp
 * prefix and an extension, then asks the song API for upload permission. On a usable answer,
 * doUpload PUTs the raw bytes to the returned signed URL through the injected OkHttp client. Start
 * and progress events come from a progress-wrapped request body, while the final result comes from
 * the asynchronous call. Failures reach the UploadCallback as code 9 for a network error and as
 * code 10 for a refused permission or a non-200 reply.
 */
package com.elveza.tuya2.modules.api.upload;

import android.text.format.DateFormat;
import android.util.Log;

import com.alibaba.sdk.android.oss.app.MD5Util;
import com.google.gson.Gson;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.UploadFileInfo;
import com.elveza.tuya2.data.entity.response.song.RequestOssUploadPermissionResponse;
import com.elveza.tuya2.modules.api.BaseApi;
import com.elveza.tuya2.modules.api.SongApi;
import com.elveza.tuya2.modules.api.TuyaApi;
import com.elveza.tuya2.modules.api.ResponseCallback;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OssUploader extends BaseApi {
    private static final String TAG = OssUploader.class.getSimpleName();
    /**
     * Client used only for the storage PUT; the permission request goes through uploadApi instead.
     */
    private OkHttpClient httpClient;
    private SongApi uploadApi;

    private static Map<String, Call> clients = new HashMap<String, Call>();

    public OssUploader(TuyaApi api, ConcurrentHashMap<String, String> requestHeaders, Gson gson,
                       OkHttpClient httpClient, SongApi songApi) {
        super(api, requestHeaders, gson);
        this.httpClient = httpClient;
        this.uploadApi = songApi;
    }

    /**
     * Returns an empty string when hashing fails, so the permission request is still sent, with an
     * empty hash, instead of being aborted.
     */
    private static String computeMd5(File file) {
        String md5 = "";
        try {
            md5 = MD5Util.getMD5(file);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Formats the current time with the pattern yyyyMMddhhmmss, where hh is the 12-hour field, and
     * appends "_1_".
     */
    private static String buildTimestampPrefix() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        CharSequence timeStr = DateFormat.format("yyyyMMddhhmmss", cal);
        return timeStr + "_1_";
    }

    public void uploadFile(final File file, String bizType, final UploadCallback callback) {
        // A null file returns at once, and no callback method is invoked.
        if (file == null) return;
        final String md5 = computeMd5(file);
        final String timestamp = buildTimestampPrefix();
        String extension;
        int pos = file.getName().lastIndexOf(".");
        int posLinu = file.getName().lastIndexOf("/");
        int posWin = file.getName().lastIndexOf("\\");
        // 没有扩展名时使用 .tmp
        if (pos <= posLinu || pos <= posWin) {
            extension = ".tmp";
        } else {
            extension = file.getName().substring(pos);
        }


        UploadFileInfo uploadFileInfo = new UploadFileInfo(bizType, md5, timestamp, extension);
        uploadApi.requestOssUploadPermission(uploadFileInfo,
                new ResponseCallback<RequestOssUploadPermissionResponse>() {
                    @Override
                    public void onSuccess(RequestOssUploadPermissionResponse response) {
                        // Only the first entry of the returned file list is used: its signed URL
                        // receives the PUT, and its access URL is handed back on success.
                        if (response.data != null && response.data.file != null && response.data.file.get(0) != null) {
                            doUpload(file, response.data.file.get(0).signedUrl, response.data.file.get(0).accessUrl, callback);
                        } else {
                            if (callback != null) {
                                callback.onError(10, "无权限，上传失败");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onError(10, "无权限，上传失败");
                        }
                    }
                });
    }

    private void doUpload(File file, String url, String accessUrl, UploadCallback callback) {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "realUploadFile, url=" + url + ", accessUrl=" + accessUrl);
        }

        Request.Builder builder = new Request.Builder()
                .url(url);
        // The body streams the file as application/octet-stream and is wrapped so the library
        // reports upload progress to the listener below.
        builder.put(ProgressHelper.withProgress(RequestBody.create(MediaType.parse("application/octet-stream"), file),
                new ProgressUIListener() {
                    @Override
                    public void onUIProgressStart(long totalBytes) {
                        super.onUIProgressStart(totalBytes);
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "onUIProgressStart:" + totalBytes + ", url=" + url);
                        }
                        if (TuYaApp.isDebug) {
                            new Exception("onUIProgressStart").printStackTrace();
                        }
                        if (null != callback) {
                            // onStart fires when the body starts to be written, after the
                            // permission step, not when uploadFile is called.
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "=============start===============");
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "numBytes:" + numBytes);
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "totalBytes:" + totalBytes);
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "percent:" + percent);
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "speed:" + speed);
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "============= end ===============");
                        }
                        if (null != callback) {
                            // The library's percent value is passed on unchanged.
                            callback.onProgress(percent);
                        }
                    }

                    @Override
                    public void onUIProgressFinish() {
                        super.onUIProgressFinish();
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "onUIProgressFinish:");
                        }
                    }
                }));

        // enqueue returns at once, and OkHttp invokes the result callbacks on its own worker
        // threads, so onError and onSuccess from here do not arrive on the main thread.
        httpClient.newCall(builder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "=============onFailure===============网络异常，上传失败");
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "=============onFailure===============，" + e.toString());
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "=============onFailure===============，" + e.getMessage());
                        }
                        e.printStackTrace();
                        if (null != callback) {
                            // Code 9 marks an IOException on the transport, as opposed to code 10
                            // for a refusal by the server.
                            callback.onError(9, "网络异常，上传失败");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "=============onResponse===============" + response.code() + response.isSuccessful());
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "request headers:" + response.request().headers());
                        }
                        if (TuYaApp.isDebug) {
                            Log.e(TAG, "response headers:" + response.headers());
                        }
                        // The body is closed without being read; the status code can still be read
                        // from the response after closing.
                        response.close();
                        // Only exactly 200 counts as success, so any other status, including other
                        // 2xx codes, is reported as code 10.
                        if (response.code() != 200) {
                            if (null != callback) {
                                callback.onError(10, "无权限，上传失败");
                            }
                        } else {
                            if (null != callback) {
                                // The caller gets the access URL from the permission answer, not
                                // the signed URL that received the PUT.
                                callback.onSuccess(accessUrl);
                            }
                        }
                    }
                });


    }

}
