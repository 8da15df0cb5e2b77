package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.UserInfo;

/**
 * Shows one UserInfo (onUserInfoLoadFailed when it could not be loaded), and the result of saving
 * it: onUserInfoSaved on success, onUserInfoSaveFailed on failure.
 */
public interface UserProfileView {
    void onUserInfoLoadFailed();

    void showUserInfo(UserInfo userInfo);

    void onUserInfoSaveFailed();

    void onUserInfoSaved();
}
