package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.UserInfo;

/**
 * Shows one UserInfo with progress, error and hide-loading states.
 */
public interface UserProfileView {
    void showProgress();

    void showUserInfo(UserInfo userInfo);

    void showError();

    void hideLoading();
}
