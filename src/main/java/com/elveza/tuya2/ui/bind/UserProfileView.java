package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.UserInfo;

/**
 * Shows one UserInfo (showProgress when it could not be loaded), and the result of saving it:
 * hideLoading2 on success, showError2 on failure.
 */
public interface UserProfileView {
    void showProgress();

    void showUserInfo(UserInfo userInfo);

    void showError2();

    void hideLoading2();
}
