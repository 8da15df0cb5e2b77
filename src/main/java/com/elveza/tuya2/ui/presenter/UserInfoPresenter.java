/*
 * Loads user info for the UserInfoView: loadUserInfo fetches one user by id and
 * loadCurrentUserInfo fetches the logged-in user. Each asks KtvManager for the user service at
 * call time instead of keeping a reference. Successful responses go whole to the view without
 * checking their data, and both errors end in onUserInfoError. The LoadingView given to the
 * two-argument constructor is registered with BasePresenter, but neither load shows or hides it.
 */
package com.elveza.tuya2.ui.presenter;

import com.elveza.tuya2.data.entity.response.user.GetCurrentLoginUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserInfoResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.LoadingView;
import com.elveza.tuya2.ui.bind.UserInfoView;

public class UserInfoPresenter extends BasePresenter {

    private UserInfoView view;

    public UserInfoPresenter(UserInfoView view, LoadingView loadingView) {
        this.view = view;
        setView(loadingView);
    }

    /**
     * This constructor leaves view null, and both loads call view unchecked, so only the
     * two-argument constructor suits loading.
     */
    public UserInfoPresenter() {
    }

    public void loadUserInfo(long userId) {
        KtvManager.getInstance().getServiceManager().getUserService().getUserInfo(
                userId, new ResponseCallback<GetUserInfoResponse>() {
                    @Override
                    public void onSuccess(GetUserInfoResponse response) {
                        view.showUserInfo(response);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The code and message are dropped, so the view cannot tell which load
                        // failed or why.
                        view.onUserInfoError();
                    }
                });
    }

    public void loadCurrentUserInfo() {
        KtvManager.getInstance().getServiceManager().getUserService().getCurrentLoginUserInfo(new ResponseCallback<GetCurrentLoginUserInfoResponse>() {
            @Override
            public void onSuccess(GetCurrentLoginUserInfoResponse response) {
                view.showCurrentUserInfo(response);
            }

            @Override
            public void onError(int code, String message) {
                view.onUserInfoError();
            }
        });
    }
}
