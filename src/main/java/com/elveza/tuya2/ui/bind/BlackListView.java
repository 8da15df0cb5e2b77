package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.BlackListMember;
import com.elveza.tuya2.data.entity.RefreshType;

import java.util.List;

/**
 * Black list members per refresh type, the position of a member that was added or removed, and
 * separate failures for changing and for loading the list.
 */
public interface BlackListView{

    void onBlackListChangeFailed();

    void showBlackList(List<BlackListMember> blackListMemberList,RefreshType refreshType);

    void onBlackListChanged(int position);

    void onBlackListLoadFailed();
}
