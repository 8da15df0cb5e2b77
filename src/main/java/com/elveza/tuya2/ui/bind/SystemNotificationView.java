package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.SystemNotification;

import java.util.List;

/**
 * System notifications, with separate hooks for a failed load, marking them read and clearing them.
 */
public interface SystemNotificationView {
    void onLoadFailed();

    void showSystemNotifications(List<SystemNotification> list, RefreshType type);

    /**
     * The notifications were marked as read.
     */
    void onMarkedRead();

    void onMarkReadFailed();

    void onCleared();

    void onClearFailed();
}
