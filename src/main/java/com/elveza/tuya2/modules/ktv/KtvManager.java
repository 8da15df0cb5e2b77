/*
 * Builds one shared set of app services on first use and hands out the same instances afterwards.
 * The constructor starts one worker HandlerThread whose looper is shared by LoginManager and
 * KtvApi. It creates a single ServiceManager that the register, login and listen-time reporting
 * objects all use. It links registration callbacks to login and attaches the reporter to playback
 * events. It also reports Wi-Fi status for callers.
 */
package com.elveza.tuya2.modules.ktv;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.modules.activity.PlayActivityManager;
import com.elveza.tuya2.modules.api.ServiceManager;
import com.elveza.tuya2.modules.audio.KtvApi;
import com.elveza.tuya2.modules.audio.ListenTimeReporter;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.login.LoginManager;
import com.elveza.tuya2.modules.register.RegisterManager;
import com.elveza.tuya2.utils.PermissionUtils;

public class KtvManager {

    private static volatile KtvManager instance;

    /**
     * Public, so it can be called again after the record permission is granted; each successful
     * call replaces ktvApi with a new instance. frameSize 441 is exactly one hundredth of
     * sampleRate 44100.
     */
    public void initKtvApi() {
        // 判断是否授予权限
        int check = PermissionUtils.getRecordPermission();
        // KtvApi is only created when the check does not return STATE_NO_PERMISSION; otherwise
        // ktvApi stays null and getKtvApi() returns null.
        if (check != PermissionUtils.STATE_NO_PERMISSION) {
            if (TuYaApp.isDebug) {
                Log.d("checkSelfPermission", "checkSelfPermission" + PermissionUtils.getRecordPermission());
            }
            // workerThread must already be started, because HandlerThread.getLooper() returns null
            // for a thread that is not alive; the constructor starts it before calling this
            // method.
            ktvApi = new KtvApi(channels, frameSize, sampleRate, workerThread.getLooper());
            ktvApi.setAgcStatus(false); //  关闭自动增益
            ktvApi.setNSStatus(true); //  打开降噪
            ktvApi.nativeSetRealtimePlay(false);
            ktvApi.nativeSetMixerStatus(false);
            ktvApi.nativeSetAccompanimentStatus(true);
        }

    }

    /**
     * 用于处理异步任务的线程
     */
    private HandlerThread workerThread;

    private ServiceManager serviceManager;

    private LoginManager loginManager;

    private RegisterManager registerManager;

    private PlaybackManager playbackManager;

    private ListenTimeReporter listenTimeReporter;

    /**
     * KtvApi
     */
    private KtvApi ktvApi;

    private PlayActivityManager playActivityManager;

    /**
     * 采样率设置
     */
    private int sampleRate = 44100;
    /**
     * Field initializers run before the constructor body, so these values are already set when the
     * constructor calls initKtvApi().
     */
    private final int frameSize = 441;
    private int channels = 2;


    private KtvManager(){
        // The thread is started here, before any looper is handed to LoginManager or KtvApi below.
        workerThread = new HandlerThread("SimpleTaskThead");

        workerThread.start();

        serviceManager = new ServiceManager();

        registerManager = new RegisterManager(serviceManager);

        // registerManager is built first because loginManager takes it as a constructor
        // argument.
        loginManager = new LoginManager(serviceManager, registerManager, workerThread.getLooper());


        // The callback is set only after loginManager exists, since the two objects reference each
        // other.
        registerManager.setCallback(loginManager);

        playbackManager = new PlaybackManager();
        listenTimeReporter = new ListenTimeReporter(serviceManager.getSongService());

        // If the record permission is missing, ktvApi stays null here; callers of getKtvApi() must
        // handle that.
        initKtvApi();

        // From here on, every playback event that PlaybackManager sends to its listeners also
        // reaches listenTimeReporter.
        playbackManager.addListener(listenTimeReporter);

        playActivityManager = new PlayActivityManager();
    }

    /**
     * Double-checked locking with the volatile field, so only one thread runs the constructor and
     * others see a fully built instance. The first call therefore starts the worker thread and
     * builds every manager.
     */
    public static KtvManager getInstance() {
        if (instance == null) {
            synchronized (KtvManager.class){
                if (instance == null) {
                    instance = new KtvManager();
                }
            }
        }
        return instance;
    }

    public LoginManager getLoginManager(){
        return loginManager;
    }

    public RegisterManager getRegisterManager(){
        return registerManager;
    }

    public ServiceManager getServiceManager(){
        return serviceManager;
    }

    public PlaybackManager getPlaybackManager(){
        return playbackManager;
    }

    public KtvApi getKtvApi(){
        return ktvApi;
    }

    public PlayActivityManager getPlayActivityManager(){
        return playActivityManager;
    }
    /**
     * 判断 WiFi 是否连接
     *
     */
    public boolean isWifiConnected() {

        // Uses the application-wide context from TuYaApp, so this works without an Activity.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) TuYaApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the Wi-Fi network type is examined; a connection on mobile data returns false.
        return mWiFiNetworkInfo.isConnected();
    }
}
