/*
 * Sends account requests to the user and user-relation services taken from KtvManager, and reports
 * each outcome to a single view interface. The requests cover phone binding by SMS code,
 * third-party binding, blacklist paging and edits, feedback, version checks, profile loading and
 * saving, and password reset by SMS. Each constructor stores one view and the service that view's
 * methods use, and leaves every other field null. Most methods share one path: show loading for a
 * BaseActivity, call the service with a ResponseCallback, and hide loading in either callback.
 * Non-null data then goes to the view's success method; null data goes to its failure method with
 * a no-data toast.
 */
package com.elveza.tuya2.ui.presenter;

import android.app.Activity;
import android.util.Log;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.RefreshType;
import com.elveza.tuya2.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.tuya2.data.entity.response.register.BindPhoneNumResponse;
import com.elveza.tuya2.data.entity.response.register.BindPhoneNumSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.register.BindThirdPartyResponse;
import com.elveza.tuya2.data.entity.response.register.PasswordModifyResponse;
import com.elveza.tuya2.data.entity.response.register.PasswordRetrievalSmsCodeResponse;
import com.elveza.tuya2.data.entity.response.user.AddUserToBlackListResponse;
import com.elveza.tuya2.data.entity.response.user.GetBindInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetCurrentLoginUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.GetUserBlackListResponse;
import com.elveza.tuya2.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.tuya2.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.tuya2.data.entity.response.user.RemoveUserFromBlackListResponse;
import com.elveza.tuya2.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.tuya2.data.entity.response.user.UpdateVersionResponse;
import com.elveza.tuya2.modules.api.LoginApi;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.UserRelationService;
import com.elveza.tuya2.modules.api.UserService;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.AccountListView;
import com.elveza.tuya2.ui.bind.BlackListView;
import com.elveza.tuya2.ui.bind.MarkerView;
import com.elveza.tuya2.ui.bind.MessageView;
import com.elveza.tuya2.ui.bind.ProgressView;
import com.elveza.tuya2.ui.bind.TextInputView;
import com.elveza.tuya2.ui.bind.UserProfileView;
import com.elveza.tuya2.ui.bind.VersionView;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.UserSession;

public class AccountPresenter {
    private static final String TAG = AccountPresenter.class.getSimpleName();
    /**
     * Set by every constructor except the BlackListView and MarkerView ones, so it is null in
     * those two kinds of instance.
     */
    private UserService userApi;
    /**
     * Set only by the BlackListView constructor; loadBlackList, addBlackList and removeBlackList
     * are the methods that read it.
     */
    private UserRelationService blackListApi;
    private LoginApi loginApi;
    /**
     * Target of bindThirdParty, loadBindInfo and removeBindInfo; only the AccountListView
     * constructor fills it.
     */
    private AccountListView accountBindView;
    /**
     * Receives the results of sendSmsCode and bindPhoneNum; only the TextInputView constructor
     * fills it.
     */
    private TextInputView phoneBindView;
    /**
     * Receives every blacklist result, both for loading pages and for adding or removing a user.
     */
    private BlackListView blackListView;
    private MarkerView loginView;
    /**
     * Read only by suggestFeedback.
     */
    private ProgressView feedbackView;
    /**
     * Read only by checkUpdateVersion.
     */
    private VersionView versionView;
    /**
     * Shared by loadUserInfo and modifyUserInfo, so one instance can both show and save a profile.
     */
    private UserProfileView userInfoView;
    /**
     * Shared by requestPasswordSmsCode and modifyPassword, the two steps of the SMS password flow.
     */
    private MessageView passwordView;

    //Modify Password
    public AccountPresenter(MessageView messageView) {
        // Pairs passwordView with userApi, which is what requestPasswordSmsCode and modifyPassword
        // read. Any method that relies on a different view field would find it null on this
        // instance.
        passwordView = messageView;
        userApi = KtvManager.getInstance().getServiceManager().getUserService();
    }

    //User Info
    public AccountPresenter(UserProfileView profileView) {
        // Enables loadUserInfo and modifyUserInfo; the other view fields stay null.
        userInfoView = profileView;
        userApi = KtvManager.getInstance().getServiceManager().getUserService();
    }

    //Check version update
    public AccountPresenter(VersionView versionView) {
        // this is needed because the parameter has the same name as the field; this instance
        // serves only checkUpdateVersion.
        this.versionView = versionView;
        userApi = KtvManager.getInstance().getServiceManager().getUserService();
    }

    //Bind phone number
    public AccountPresenter(TextInputView inputView) {
        // Enables sendSmsCode and bindPhoneNum, which both report to phoneBindView.
        phoneBindView = inputView;
        userApi = KtvManager.getInstance().getServiceManager().getUserService();
    }

    //Bind third-party account
    public AccountPresenter(AccountListView listView) {
        // Enables bindThirdParty, loadBindInfo and removeBindInfo.
        accountBindView = listView;
        userApi = KtvManager.getInstance().getServiceManager().getUserService();
    }

    //Black list
    public AccountPresenter(BlackListView listView) {
        // Fetches the user-relation service instead of userApi, so userApi stays null here and
        // only the three blacklist methods can run.
        blackListView = listView;
        blackListApi = KtvManager.getInstance().getServiceManager().getUserRelationService();
    }

    //Feedback
    public AccountPresenter(ProgressView progressView) {
        // Enables suggestFeedback only.
        feedbackView = progressView;
        userApi = KtvManager.getInstance().getServiceManager().getUserService();
    }

    public AccountPresenter(MarkerView loginView) {
        this.loginView = loginView;
        loginApi = KtvManager.getInstance().getServiceManager().getLoginApi();
    }

    /**
     * Requests an SMS code for binding phoneNumber. On success the view receives the
     * bindingPhoneNumberSmsId from the response rather than anything derived from the arguments.
     */
    public void sendSmsCode(final Activity activity, UserSession userSession, String phoneNumber) {
        // The indicator is shown only for a BaseActivity. A null or plain Activity fails this
        // test, so the request still runs with no indicator, and the matching test in each
        // callback keeps hideLoading paired with this call.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // Both callbacks capture activity, which is why the parameter is final.
        userApi.requestBindPhoneSmsCode(phoneNumber, new ResponseCallback<BindPhoneNumSmsCodeResponse>() {
            @Override
            public void onSuccess(BindPhoneNumSmsCodeResponse entity) {
                // hideLoading runs before the view is told, so the indicator is cleared even when
                // the branch below only toasts.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // Non-null data is the only success test; the response's status is not inspected
                // here.
                if (entity.data != null) {
                    phoneBindView.onSmsCodeSent(entity.data.bindingPhoneNumberSmsId);
                } else {
                    // A response without data is handled like a failure: the view resets through
                    // onSmsCodeFailed, and a generic no-data toast is added.
                    phoneBindView.onSmsCodeFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The log is written only when TuYaApp.isDebug is set; errorCode and errorMsg
                // never reach the view.
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "sendSmsCode onFailure");
                // A failure makes the same onSmsCodeFailed call as the empty case, but shows no
                // toast.
                phoneBindView.onSmsCodeFailed();
                // In this error path hideLoading comes after the view callback, the reverse of the
                // order in onSuccess.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
            }
        });
    }

    /**
     * Sends the number, password, SMS code and SMS id in one request. On success the view is told
     * the phoneNumber argument, while the session stores the number the server sent back.
     */
    public void bindPhoneNum(final Activity activity, final UserSession userSession, final String phoneNumber, String password, String smsCode, String smsId) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // phoneNumber and userSession are final because the success callback reads both of them.
        userApi.bindPhoneNum(phoneNumber, password, smsCode, smsId, new ResponseCallback<BindPhoneNumResponse>() {
            @Override
            public void onSuccess(BindPhoneNumResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // A successful bind does two things in order: the view is notified, then the
                // session is written.
                if (entity.data != null) {
                    phoneBindView.onPhoneBound(phoneNumber);
                    // A later read of the bindPhoneNum key in the session gets
                    // entity.data.phoneNumber, the server's value, not the argument.
                    userSession.put("bindPhoneNum", entity.data.phoneNumber);
                } else {
                    // A null-data response only shows the toast; the view gets no failure call in
                    // this case.
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "bindPhone onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // On error the user sees this fixed text instead of errorMsg, and the view is not
                // called.
                ToastUtils.show("绑定手机失败");
            }
        });
    }

    /**
     * Forwards the third-party token and profile fields unchanged. This method shows no loading
     * indicator and never calls hideLoading.
     */
    public void bindThirdParty(Activity activity, final UserSession userSession, String third, String authToken, String platformType, String accountName, String avatarUrl, String machineId) {
        userApi.bindThirdParty(third, authToken, platformType, accountName, avatarUrl, machineId, new ResponseCallback<BindThirdPartyResponse>() {
            @Override
            public void onSuccess(BindThirdPartyResponse entity) {
                // The view receives thirdPlatformType from the response, not the platformType
                // argument.
                if (entity.data != null) {
                    accountBindView.onThirdPartyBound(entity.data.thirdPlatformType);
                } else {
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error path only writes a debug log, and only when TuYaApp.isDebug is set.
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "bindThirdParty onFailure");
            }
        });
    }

    /**
     * Loads one page of the blacklist. refreshType must not be null, because equals is called on
     * it before the request is sent.
     */
    public void loadBlackList(Activity activity, UserSession userSession, long page, RefreshType refreshType) {
        // The indicator is shown only for an INIT load, but both callbacks call hideLoading
        // whatever refreshType was.
        if (refreshType.equals(RefreshType.INIT) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // page is the only value sent; userSession is not part of the request.
        blackListApi.getUserBlackList(page, new ResponseCallback<GetUserBlackListResponse>() {
            @Override
            public void onSuccess(GetUserBlackListResponse userBlackListResponse) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (userBlackListResponse.data != null) {
                    // Only the blacklist field of the data is passed on, together with the
                    // unchanged refreshType, so the view knows which kind of load produced the
                    // list.
                    blackListView.showBlackList(userBlackListResponse.data.blacklist, refreshType);
                } else {
                    // Empty and failed loads both end in onBlackListLoadFailed; only the empty
                    // case shows a toast.
                    blackListView.onBlackListLoadFailed();
                    ToastUtils.show(R.string.network_nodata);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug) {
                    Log.d("Retrofit", "blackList onFailure");
                }
                // Loading is hidden before the view is told of the failure, as in onSuccess.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }

                blackListView.onBlackListLoadFailed();
            }
        });
    }

    /**
     * Adds userId to the blacklist. position is not sent; it is only handed back to the view on
     * success.
     */
    public void addBlackList(Activity activity, UserSession userSession, long userId, int position) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // The request carries userId alone.
        blackListApi.addUserToBlackList(userId, new ResponseCallback<AddUserToBlackListResponse>() {
            @Override
            public void onSuccess(AddUserToBlackListResponse addUserToBlackListResponse) {

                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (addUserToBlackListResponse.data != null) {
                    // Both adding and removing report success through
                    // onBlackListChanged(position).
                    blackListView.onBlackListChanged(position);
                } else {
                    // A null-data response counts as a failed change and also shows the no-data
                    // toast.
                    blackListView.onBlackListChangeFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "addBlackList onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                // A request error reports the same failed-change call without a toast.
                blackListView.onBlackListChangeFailed();
            }
        });
    }

    /**
     * Takes position before userId, the reverse of addBlackList's order. As in addBlackList,
     * position stays local and comes back through onBlackListChanged.
     */
    public void removeBlackList(Activity activity, int position, long userId) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        blackListApi.removeUserFromBlackList(userId, new ResponseCallback<RemoveUserFromBlackListResponse>() {
            @Override
            public void onSuccess(RemoveUserFromBlackListResponse removeUserFromBlackListResponse) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (removeUserFromBlackListResponse.data != null) {
                    blackListView.onBlackListChanged(position);
                } else {
                    // As in addBlackList, null data means the change failed and the no-data toast
                    // is shown.
                    blackListView.onBlackListChangeFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "removeBlackList onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                blackListView.onBlackListChangeFailed();
            }
        });
    }

    /**
     * On success the view gets onFeedbackSent; an empty or failed result gets onFeedbackFailed.
     */
    public void suggestFeedback(Activity activity, UserSession userSession, String content, String contact) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // content and contact are forwarded unchanged; userSession does not go into the request.
        userApi.suggestFeedback(content, contact, new ResponseCallback<SuggestFeedbackResponse>() {
            @Override
            public void onSuccess(SuggestFeedbackResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (entity.data != null) {
                    feedbackView.onFeedbackSent();
                } else {
                    feedbackView.onFeedbackFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "suggestFeedback onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                feedbackView.onFeedbackFailed();
            }
        });
    }

    /**
     * versionCode is sent as a string. The view gets the server's version on success and
     * onVersionCheckFailed in every other case.
     */
    public void checkUpdateVersion(Activity activity, String versionCode) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // The view receives entity.data.version exactly as returned; versionCode is never compared
        // with it here.
        userApi.updateVersion(versionCode, new ResponseCallback<UpdateVersionResponse>() {
            @Override
            public void onSuccess(UpdateVersionResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (entity.data != null) {
                    versionView.showVersion(entity.data.version);
                } else {
                    versionView.onVersionCheckFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "suggestFeedback onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                versionView.onVersionCheckFailed();
            }
        });
    }

    /**
     * Fetches the accounts bound to the current user and passes entity.data.account to
     * showAccounts.
     */
    public void loadBindInfo(Activity activity, final UserSession userSession) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // The request takes no arguments; userSession is not consulted.
        userApi.getBindInfo(new ResponseCallback<GetBindInfoResponse>() {
            @Override
            public void onSuccess(GetBindInfoResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (entity.data != null) {
                    accountBindView.showAccounts(entity.data.account);
                } else {
                    // There is no dedicated failure method on this view: both an empty response
                    // and an error end in showProgress, and only the empty case toasts.
                    accountBindView.showProgress();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "suggestFeedback onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                accountBindView.showProgress();
            }
        });
    }

    /**
     * smsId goes to removeBindInfo as the argument after the callback. On success the same value
     * is handed back to the view through onUnbound.
     */
    public void removeBindInfo(Activity activity, final String channel) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // channel is the last argument, placed after the callback. On success the same channel is
        // handed back unchanged through onUnbound.
        userApi.removeBindInfo(new ResponseCallback<RemoveBindInfoResponse>() {
            @Override
            public void onSuccess(RemoveBindInfoResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (entity.data != null) {
                    accountBindView.onUnbound(channel);
                } else {
                    // Empty and failed results call showProgress, the same way loadBindInfo does.
                    accountBindView.showProgress();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "suggestFeedback onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                accountBindView.showProgress();
            }
        }, channel);
    }

    /**
     * Empty and failed results both end in onUserInfoLoadFailed on userInfoView.
     */
    public void loadUserInfo(Activity activity, UserSession userSession) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // The request carries no user id; only entity.data.user reaches showUserInfo.
        userApi.getCurrentLoginUserInfo(new ResponseCallback<GetCurrentLoginUserInfoResponse>() {
            @Override
            public void onSuccess(GetCurrentLoginUserInfoResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (entity.data != null) {
                    userInfoView.showUserInfo(entity.data.user);
                } else {
                    userInfoView.onUserInfoLoadFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "getUserInfo onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                userInfoView.onUserInfoLoadFailed();
            }
        });
    }

    /**
     * request is forwarded unchanged. onUserInfoSaved signals success, while onUserInfoSaveFailed
     * covers both an empty response and a failure.
     */
    public void modifyUserInfo(Activity activity, UserSession userSession, ModifyUserInfoRequest request) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // On success the view is told only that the save worked; the response data is not passed
        // on.
        userApi.modifyUserInfo(request, new ResponseCallback<ModifyUserInfoResponse>() {
            @Override
            public void onSuccess(ModifyUserInfoResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (entity.data != null) {
                    userInfoView.onUserInfoSaved();
                } else {
                    userInfoView.onUserInfoSaveFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "modifyUserInfo onFailure");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                userInfoView.onUserInfoSaveFailed();
            }
        });
    }

    /**
     * The view receives retrievalPasswordSmsId. onSmsCodeFailed covers both empty and failed
     * responses.
     */
    public void requestPasswordSmsCode(Activity activity, String phoneNumber) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // Uses the password-retrieval SMS endpoint, not the binding one that sendSmsCode uses, and
        // reports to passwordView instead of phoneBindView.
        userApi.requestPasswordRetrievalSmsCode(phoneNumber, new ResponseCallback<PasswordRetrievalSmsCodeResponse>() {
            @Override
            public void onSuccess(PasswordRetrievalSmsCodeResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (entity.data != null) {
                    // The view receives retrievalPasswordSmsId, the SMS id from the
                    // password-retrieval response.
                    passwordView.onSmsCodeSent(entity.data.retrievalPasswordSmsId);
                } else {
                    passwordView.onSmsCodeFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "sendSmsCode onFailure");
                // As in sendSmsCode, the failure call comes before hideLoading here.
                passwordView.onSmsCodeFailed();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
            }
        });
    }

    /**
     * password is forwarded unchanged. onPasswordSet signals success, and onPasswordSetFailed
     * covers an empty response or a failure.
     */
    public void modifyPassword(Activity activity, String phoneNumber, String password, String smsCode, String smsId) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
        // phoneNumber, smsCode and smsId travel with the new password in one request. No response
        // data is handed to the view.
        userApi.modifyPassword(phoneNumber, password, smsCode, smsId, new ResponseCallback<PasswordModifyResponse>() {
            @Override
            public void onSuccess(PasswordModifyResponse entity) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (entity.data != null) {
                    passwordView.onPasswordSet();
                } else {
                    passwordView.onPasswordSetFailed();
                    ToastUtils.show(R.string.network_nodata);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (TuYaApp.isDebug)
                    Log.d("Retrofit", "setPassword onFailure");
                passwordView.onPasswordSetFailed();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
            }
        });
    }


}
