package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.SystemNotification;

import java.util.List;

/**
 * System notifications; onNoMore marks nothing left to load, and refresh has start and end hooks.
 */
public interface SystemNotificationView {
    void showProgress();

    void showSystemNotifications(List<SystemNotification> list, RefreshType type);

    /**
     * The notifications were marked as read.
     */
    void hideLoading6();

    void onNoMore();

    void onRefreshStart();

    void onRefreshEnd();
}
