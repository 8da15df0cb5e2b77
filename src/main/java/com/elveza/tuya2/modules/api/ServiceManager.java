/*
 * Builds the app's networking stack and the request wrappers that share it. The constructor
 * creates an OkHttp client whose interceptor warns when the device is offline and sets a JSON
 * Content-Type. It builds Retrofit and the TuyaApi proxy on that client, then fills the static
 * headers map from the stored device id and token before it constructs every wrapper. Each wrapper
 * is handed the same TuyaApi, the same headers map instance and the same Gson, and the two update
 * methods change that map in place. The getters return the wrappers built once in the constructor.
 */
package com.elveza.tuya2.modules.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.app.HeipaAppMessage;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.data.preference.RegisterPref;
import com.elveza.tuya2.modules.api.upload.OssUploader;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.DelayedTask;
import com.elveza.tuya2.utils.ToastUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {

    private static final String logTag = ServiceManager.class.getSimpleName();

    private Retrofit retrofit;

    /**
     * Static, so it is shared by every ServiceManager instance. ConcurrentHashMap rejects null
     * keys and values, which is why updateHeipaToken removes the entry for a null or empty token
     * instead of storing it.
     */
    public static ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();

    private TuyaApi apiService;

    private Gson gson;

    private LoginApi loginApi;

    private HomepageApi homepageApi;

    private EmptyApi emptyApi;

    private SearchApi searchApi;

    private SongApi songApi;

    private SongService songService;

    private OssUploader ossUploader;

    private UserService userService;

    private UserRelationService userRelationService;

    public ServiceManager(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The offline check only schedules a toast. It cancels nothing, and the request
                // still goes on to chain.proceed below.
                if (!AppUtils.isNetworkAvailable(TuYaApp.getInstance())) {
                    DelayedTask task = new DelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("当前无网络，请开启网络");
                        }
                    });

                    task.start();
                }

                Request originalRequest = chain.request();
                // header() replaces any Content-Type already on the request instead of adding a
                // second one. The method and body are carried over unchanged.
                Request request = originalRequest.newBuilder()
                        .header("Content-Type", "application/json; charset=utf-8")
                        .method(originalRequest.method(), originalRequest.body())
                        .build();

                return chain.proceed(request);
            }
        });

        OkHttpClient client = builder.build();

        // Retrofit's converter uses a default Gson. The customised gson below is separate and goes
        // only to the wrappers. Retrofit requires the base URL to end with "/" so relative
        // endpoint paths resolve under it. The setting tuya.api.base points it at another server.
        retrofit = new Retrofit.Builder().baseUrl(System.getProperty("tuya.api.base", "https://v2.api.example/")).addConverterFactory(GsonConverterFactory.create()).client(client).build();

        apiService = retrofit.create(TuyaApi.class);

        // enableComplexMapKeySerialization writes maps with object keys as arrays of key/value
        // pairs. serializeNulls writes null fields as JSON null instead of dropping them.
        // setVersion(2.0) excludes fields whose @Since version is above 2.0.
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setVersion(2.0)
                .create();

        // 初始化header之后，再创建各服务
        String deviceId = RegisterPref.getDeviceId();

        // With no stored device id, the HeipaAppMessage header is left out entirely.
        if(!TextUtils.isEmpty(deviceId)) {
            updateHeipaAppMessage(deviceId);
        }

        // 更新Token
        if (LoginPref.hasUserPermission() && LoginPref.getUserToken() != null) {
            // A stored user token wins over a device token. When neither is stored, the
            // constructor sets no HeipaToken.
            updateHeipaToken(LoginPref.getUserToken().accessToken);
        } else if (LoginPref.hasDevicePermission() && LoginPref.getDeviceToken() != null) {
            updateHeipaToken(LoginPref.getDeviceToken().accessToken);
        }

        // The client is passed on so that OssUploader receives the same configured instance,
        // interceptor included.
        initServices(client);
    }

    private void initServices(OkHttpClient client) {
        loginApi = new LoginApi(apiService, headers, gson);

        userService = new UserService(apiService, headers, gson);

        userRelationService = new UserRelationService(apiService, headers, gson);

        songApi = new SongApi(apiService, headers, gson);

        homepageApi = new HomepageApi(apiService, headers, gson);

        emptyApi = new EmptyApi(apiService, headers, gson);

        searchApi = new SearchApi(apiService, headers, gson);

        songService = new SongService(apiService, headers, gson);

        // OssUploader takes songApi, so songApi must be assigned before this line.
        ossUploader = new OssUploader(apiService, headers, gson, client, songApi);
    }

    /**
     * Null and empty both count as no token, and in either case the HeipaToken entry is removed
     * from the shared map.
     */
    public void updateHeipaToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            if(TuYaApp.isDebug) {
                Log.d(logTag, "updateHeipaToken: set");
            }
            headers.put("HeipaToken", token);
        } else {
            if(TuYaApp.isDebug) {
                Log.d(logTag, "updateHeipaToken: remove");
            }
            headers.remove("HeipaToken");
        }
    }

    public void updateHeipaAppMessage(String deviceId) {
        if(TuYaApp.isDebug) {
            Log.d(logTag, "updateHeipaAppMessage, " + deviceId);
        }

        // Each call replaces the previous value. The version name is read from TuYaApp at call
        // time, not cached.
        headers.put("HeipaAppMessage", new HeipaAppMessage(deviceId, TuYaApp.getInstance().getVersionName()).toString());
    }

    public LoginApi getLoginApi() {
        return loginApi;
    }

    public UserService getUserService() {
        return userService;
    }

    public UserRelationService getUserRelationService() {
        return userRelationService;
    }

    public HomepageApi getHomepageApi() {
        return homepageApi;
    }

    public SongApi getSongApi() {
        return songApi;
    }

    public SearchApi getSearchApi() {
        return searchApi;
    }

    public SongService getSongService() {
        return songService;
    }

    /**
     * 获取资源上传服务封装类
     */
    public OssUploader getOssUploader() {
        return ossUploader;
    }

}
