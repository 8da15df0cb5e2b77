package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.UserNotification;

import java.util.List;

/**
 * User notifications, with separate hooks for a failed load, marking them read and clearing them.
 */
public interface NotificationView {
    void onLoadFailed();

    void showNotifications(List<UserNotification> list, RefreshType type);

    void onMarkedRead();

    void onMarkReadFailed();

    void onCleared();

    void onClearFailed();
}
