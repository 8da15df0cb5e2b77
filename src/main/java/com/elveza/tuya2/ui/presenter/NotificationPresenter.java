/*
 * Drives the notification screens through the UserService from KtvManager: loading user and system
 * notification pages, fetching the total unread count, marking one notice read and clearing a
 * list. Each constructor stores just one of three view types and leaves the other two fields null.
 * A presenter must therefore be built with NotificationView for the user methods, with
 * SystemNotificationView for the system methods, and with UnreadCountView for loadUnreadCount.
 * Except for loadUnreadCount, each method can show the activity's loading indicator, and its
 * callback hides it. Each callback sends non-null data to a success method, and sends null data or
 * an error to a failure method.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.response.notification.ClearSysNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.ClearUserNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.GetAllUnreadNotificationCountResponse;
import com.elveza.tuya2.data.entity.response.notification.GetSysNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.GetUserNotificationResponse;
import com.elveza.tuya2.data.entity.response.notification.MarkSysNotificationAsReadResponse;
import com.elveza.tuya2.data.entity.response.notification.MarkUserNotificationAsReadResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.UserService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.NotificationView;
import com.elveza.tuya2.ui.bind.SystemNotificationView;
import com.elveza.tuya2.ui.bind.UnreadCountView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class NotificationPresenter {
    /**
     * Set the same way by each constructor and shared by all methods.
     */
    private UserService api;
    /**
     * Only the view matching the constructor used is set; the other two view fields stay null.
     */
    private NotificationView userView;
    private SystemNotificationView systemView;
    private UnreadCountView unreadView;

    public NotificationPresenter(NotificationView view) {
        this.userView = view;
        // Every constructor fetches the same service, so any presenter can reach every endpoint
        // even though it can report to only one view.
        api = KtvManager.getInstance().getServiceManager().getUserService();
    }

    public NotificationPresenter(SystemNotificationView view) {
        this.systemView = view;
        api = KtvManager.getInstance().getServiceManager().getUserService();
    }

    public NotificationPresenter(UnreadCountView view) {
        this.unreadView = view;
        api = KtvManager.getInstance().getServiceManager().getUserService();
    }

    /**
     * Loads one page of user notices in the given category. The indicator appears only for INIT
     * loads on a BaseActivity; other refresh types load without it.
     */
    public void loadUserNotifications(final Activity activity, UserSession settings, String categoryId, long pageNo, final RefreshType refreshType) {
        if (refreshType.equals(RefreshType.INIT)&& (activity instanceof BaseActivity)) {
            ((BaseActivity) activity).showLoading();
        }
        // The callback comes first, followed by categoryId and pageNo. This is the reverse of the
        // HomepageApi calls, which take pageNo before the callback.
        api.getUserNotifications(new ResponseCallback<GetUserNotificationResponse>() {
            @Override
            public void onSuccess(GetUserNotificationResponse userMessageResponse) {
                // The indicator is hidden before the data check, so it clears on both branches.
                // For non-INIT loads this hides an indicator this method never showed.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                GetUserNotificationResponse.Data data = userMessageResponse.data;
                // Null data is handled like an error: onLoadFailed is called, plus a no-data
                // toast.
                if (data != null){
                    // Only data.userNotice is passed on, together with the caller's refresh type
                    // unchanged.
                    userView.showNotifications(data.userNotice, refreshType);
                } else {
                    userView.onLoadFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "systemUnReadMessage onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }

                // No toast here, unlike the null-data branch, and errorCode and errorMessage go
                // unused.
                userView.onLoadFailed();
            }
        }, categoryId, pageNo);

    }

    /**
     * Same flow as loadUserNotifications but for system notices, with no category.
     */
    public void loadSystemNotifications(final Activity activity, UserSession settings, long pageNo, final RefreshType refreshType) {
        if (refreshType.equals(RefreshType.INIT)&& (activity instanceof BaseActivity)) {
            ((BaseActivity) activity).showLoading();
        }

        // pageNo follows the callback here as well.
        api.getSysNotifications(new ResponseCallback<GetSysNotificationResponse>() {
            @Override
            public void onSuccess(GetSysNotificationResponse systemMessageResponse) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                GetSysNotificationResponse.Data data = systemMessageResponse.data;
                if (data !=null){
                    // Passes data.systemNotice with the caller's refresh type. Null data reports
                    // onLoadFailed and a no-data toast instead.
                    systemView.showSystemNotifications(data.systemNotice, refreshType);
                } else {

                    systemView.onLoadFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "userUnReadMessage onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // A failed call goes to onLoadFailed without a toast.
                systemView.onLoadFailed();
            }
        }, pageNo);

    }

    /**
     * Shows no loading indicator; the result goes straight to the UnreadCountView.
     */
    public void loadUnreadCount(final Activity activity) {
        api.getUnreadNotificationCount(new ResponseCallback<GetAllUnreadNotificationCountResponse>() {
            @Override
            public void onSuccess(GetAllUnreadNotificationCountResponse messageCountResponse) {
                GetAllUnreadNotificationCountResponse.Data data = messageCountResponse.data;
                if (data != null){
                    // data.unreadCount is handed over as is. Null data calls showError and shows
                    // the no-data toast, while a failed call only calls showError.
                    unreadView.showUnreadCount(data.unreadCount);
                } else {
                    unreadView.showError();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "allUnRead onFailure");
                }
                unreadView.showError();
            }
        });
    }

    /**
     * Marks one user notice read by type and id. The indicator is shown for any BaseActivity, with
     * no refresh-type check.
     */
    public void markUserNotificationRead(final Activity activity, String type, long id) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // type and id follow the callback in the argument list.
        api.markUserNotificationAsRead(new ResponseCallback<MarkUserNotificationAsReadResponse>() {
            @Override
            public void onSuccess(MarkUserNotificationAsReadResponse okResponse) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                MarkUserNotificationAsReadResponse.Data data = okResponse.data;
                // Success with data calls onMarkedRead. Null data or an error calls
                // onMarkReadFailed.
                if (data != null){
                    userView.onMarkedRead();
                } else {
                    userView.onMarkReadFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "userUnRead onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                userView.onMarkReadFailed();
            }
        }, type, id);

    }

    /**
     * Same flow as markUserNotificationRead for a system notice, identified by id alone and
     * reporting to systemView.
     */
    public void markSystemNotificationRead(final Activity activity, long id) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        api.markSysNotificationAsRead(new ResponseCallback<MarkSysNotificationAsReadResponse>() {
            @Override
            public void onSuccess(MarkSysNotificationAsReadResponse okResponse) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                MarkSysNotificationAsReadResponse.Data data = okResponse.data;
                // Success with data calls onMarkedRead. Null data or an error calls
                // onMarkReadFailed.
                if (data != null){
                    systemView.onMarkedRead();
                } else {
                    systemView.onMarkReadFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "systemUnRead onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                systemView.onMarkReadFailed();
            }
        }, id);
    }

    /**
     * Clears the system list. Unlike clearUserNotifications it takes no type, and it shows the
     * indicator on any BaseActivity.
     */
    public void clearSystemNotifications(final Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        api.clearSysNotifications(new ResponseCallback<ClearSysNotificationResponse>() {
            @Override
            public void onSuccess(ClearSysNotificationResponse okRespone) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                ClearSysNotificationResponse.Data data = okRespone.data;
                // Success with data calls onCleared. Null data or an error calls
                // onClearFailed.
                if (data != null){
                    systemView.onCleared();
                } else {
                    systemView.onClearFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "systemClear onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                systemView.onClearFailed();
            }
        });
    }

    /**
     * Clears user notices of the given type. Here type comes before the callback, and the activity
     * is the second parameter, unlike the other methods.
     */
    public void clearUserNotifications(String type, final Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        api.clearUserNotifications(type, new ResponseCallback<ClearUserNotificationResponse> () {
            @Override
            public void onSuccess(ClearUserNotificationResponse okResponse) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                ClearUserNotificationResponse.Data data = okResponse.data;
                // Success with data calls onCleared. Null data or an error calls
                // onClearFailed.
                if (data != null){
                    userView.onCleared();
                } else {
                    userView.onClearFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "userClear onFailure");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                userView.onClearFailed();
            }
        });
    }
}
