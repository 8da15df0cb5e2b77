/*
 * Shows an UnreadCount result, or a bare error with no detail.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.UnreadCount;

public interface UnreadCountView {
    void showUnreadCount(UnreadCount unreadCount);

    void showError();
}
