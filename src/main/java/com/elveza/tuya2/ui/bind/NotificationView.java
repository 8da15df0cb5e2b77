package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.UserNotification;

import java.util.List;

/**
 * User notifications, with separate hooks for refresh, load-more start and running out of items.
 */
public interface NotificationView {
    void showProgress();

    void showNotifications(List<UserNotification> list, RefreshType type);

    void onNoMore();

    void onRefreshStart();

    void onRefreshEnd();

    void onLoadMoreStart();
}
