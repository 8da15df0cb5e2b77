package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.BlackListMember;
import com.elveza.tuya2.data.entity.RefreshType;

import java.util.List;

/**
 * Black list members per refresh type; failures arrive only as integer codes.
 */
public interface BlackListView{

    void showProgress();

    void showBlackList(List<BlackListMember> blackListMemberList,RefreshType refreshType);

    void onErrorCode(int code);

    void hideProgress();
}
