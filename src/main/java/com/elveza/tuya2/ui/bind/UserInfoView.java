/*
 * UserInfoPresenter sends the current login user's or another user's whole response here; both
 * loads report failure through onUserInfoError.
 */
package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.response.user.GetCurrentLoginUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserInfoResponse;

public interface UserInfoView{
    void showCurrentUserInfo(GetCurrentLoginUserInfoResponse userInfo);
    void showUserInfo(GetUserInfoResponse userInfo);
    void onUserInfoError();
}
